package shared.core.wear.sleep.floating;

import android.view.View;

/**
 * A floating mini player as its page hides and shows it.
 */
public interface FloatingView {
    void setVisibility(int visibility);

    default void hide() {
        setVisibility(View.GONE);
    }

    default void show() {
        setVisibility(View.VISIBLE);
    }
}
