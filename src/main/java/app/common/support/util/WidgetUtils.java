package app.common.support.util;

import android.util.TypedValue;

import com.dalbevio.framework.widget.FsTextView;

/**
 * Text sizes for short (folded or wide) screens.
 */
public class WidgetUtils {
    /** Shrinks the text to numerator/denominator of its size, minus extraPx pixels. */
    public static void lessenUiForShort(FsTextView view, float numerator, float denominator, int extraPx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * numerator / denominator - extraPx);
    }
}
