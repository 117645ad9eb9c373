package app.common.core.media.render;

import android.view.View;

/**
 * The video size and aspect-ratio mode a render view measures itself from, and the size it
 * measured.
 */
public class MeasureHelper {
    public final View view;
    public int videoWidth;
    public int videoHeight;
    public int aspectRatio;
    public int measuredWidth;
    public int measuredHeight;

    public MeasureHelper(View view) {
        this.view = view;
    }
}
