package common.core.app;

import com.fuyunhealth.guard.R;

/**
 * Attribute arrays of the running widgets, in the order the widgets index them. Their ids are
 * pinned in res/values/public_running.xml so that each array is in ascending id order.
 */
public class StyleableAttrs {
    public static final int[] RatioImageView = {R.attr.riv_heightRatio, R.attr.riv_useDrawableRatioForHeight,
            R.attr.riv_useDrawableRatioForWidth, R.attr.riv_widthRatio};
    public static final int[] ROUND_RECT_IMAGE_VIEW = {R.attr.rrv_radius, R.attr.rrv_clipSide};
    public static final int[] RUNNING_ACTION_BUTTON = {R.attr.rab_attr0, R.attr.rab_attr1, R.attr.rab_elevation,
            R.attr.rab_backgroundColor, R.attr.rab_backgroundDrawable, R.attr.rab_interceptTouchArea, R.attr.rab_buttonHeight,
            R.attr.rab_drawableTop, R.attr.rab_ringColor, R.attr.rab_text, R.attr.rab_textColor, R.attr.rab_visible,
            R.attr.rab_buttonWidth};
    public static final int[] GPS_VIEW = {R.attr.gps_background, R.attr.gps_autoStart, R.attr.gps_textColor,
            R.attr.gps_tipsBackground};
    public static final int[] CHART_ATTRS = {R.attr.chart_lineColor, R.attr.chart_segmentedFill, R.attr.chart_fillColor,
            R.attr.chart_showTooltips, R.attr.chart_textColor, R.attr.chart_xTickCount, R.attr.chart_xStep,
            R.attr.chart_unitLabel, R.attr.chart_yTickCount};
}
