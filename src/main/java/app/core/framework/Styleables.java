package app.core.framework;

import com.fuyunhealth.guard.R;

/**
 * Attribute arrays of the framework widgets, in the order the widgets index them. Their ids are
 * pinned in res/values/public.xml so that each array is in ascending id order.
 */
public class Styleables {
    public static final int[] FS_TEXT_VIEW = {R.attr.ftv_stroke, R.attr.ftv_fontType, R.attr.ftv_underline};
    public static final int[] FS_V_CODE = {R.attr.vcode_textSize, R.attr.vcode_textColor, R.attr.vcode_stroke, R.attr.vcode_background};
    public static final int[] TAB_LAYOUT = {R.attr.tab_itemLayout};
    public static final int[] BaseViewPager = {R.attr.bvp_autoPlay};
    public static final int[] CircleImageView = {R.attr.civ_radius, R.attr.civ_topLeftRadius, R.attr.civ_topRightRadius,
            R.attr.civ_bottomRightRadius, R.attr.civ_bottomLeftRadius};
    public static final int[] CircleProgressView = {R.attr.cpv_progress, R.attr.cpv_trackColor, R.attr.cpv_trackWidth,
            R.attr.cpv_progressColor, R.attr.cpv_progressWidth};
    public static final int[] FsEditText = {R.attr.fet_fontStyle};
    public static final int[] FsLayout = {R.attr.fl_interceptEnabled, R.attr.fl_maxHeight};
    public static final int[] TagView = {R.attr.tag_horizontalSpacing, R.attr.tag_verticalSpacing};
}
