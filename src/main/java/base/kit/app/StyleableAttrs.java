package base.kit.app;

import com.fuyunhealth.guard.R;

/**
 * Attribute arrays of the sleep widgets, in the order the widgets index them (the attribute ids
 * are pinned ascending in values/public_sleep.xml).
 */
public class StyleableAttrs {
    public static final int[] arcProgress = {R.attr.arc_centerColor, R.attr.arc_dotRadius, R.attr.arc_progress,
            R.attr.arc_backgroundColor, R.attr.arc_emptyColor, R.attr.arc_strokeWidth, R.attr.arc_progressColor,
            R.attr.arc_progressStrokeWidth};
    public static final int[] arcSize = {R.attr.arc_size, R.attr.arc_width, R.attr.arc_height};
}
