/*
 * Inflates the given layout as a focusable popup of the given size with a transparent background.
 * The activity is kept so the popup can be shown over its decor view without the caller passing an
 * anchor.
 */
package shared.core.base.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of menu items from a layout, shown over the activity; contentView holds the layout.
 */
public class MenuPopupWindow extends PopupWindow {
    public final Activity activity;
    public final View contentView;

    public MenuPopupWindow(Activity activity, int layoutId, int width, int height) {
        // The layout is inflated with no parent, so the popup's size comes from width and height.
        // Passing true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(layoutId, null), width, height, true);
        this.activity = activity;
        this.contentView = getContentView();
        // A colour of 0 is fully transparent, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLocation(int gravity, int x, int y) {
        // The activity's window must already have its decor view for this to be used as the
        // anchor.
        showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }
}
