package app.shared.framework.widget;

import android.view.View;

/**
 * Swallows the long click on a text with clickable spans, so a long press doesn't select the
 * text or also fire the span.
 */
public class SubstringSpanLongClick implements View.OnLongClickListener {
    public static final SubstringSpanLongClick INSTANCE = new SubstringSpanLongClick();

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
