/*
 * Receives Universal Image Loader results for one tab icon. A decoded bitmap goes on the button's
 * icon view, while a null bitmap or a failed load falls back to resId through showDefault.
 */
package common.kit.main.home.tab;

import android.graphics.Bitmap;
import android.view.View;

import com.dalbevio.smartwear.activity.widget.TabButton;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a tab's icon picture on its button; without one (no URL, or it failed to load) the
 * built-in drawable shows.
 */
public class TabImageCallback extends SimpleImageLoadingListener {
    public final TabButton button;
    public final int resId;

    public TabImageCallback(TabButton button, int resId) {
        this.button = button;
        this.resId = resId;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            button.iconView.setImageBitmap(loadedImage);
        } else {
            showDefault();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showDefault();
    }

    void showDefault() {
        // resId 0 means there is no built-in drawable, so the icon view keeps whatever it showed
        // before.
        if (resId != 0) {
            button.iconView.setImageResource(resId);
        }
    }
}
