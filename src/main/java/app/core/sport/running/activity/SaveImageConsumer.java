/*
 * Shows the share screen's saved-to-gallery toast each time a save reports success, whatever uri
 * it carries; nothing else on the screen changes.
 */
package app.core.sport.running.activity;

import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * The card was saved in the gallery.
 */
public class SaveImageConsumer implements Consumer<String> {
    public final ShareShortRecordActivity activity;

    public SaveImageConsumer(ShareShortRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String uri) {
        ScreenUtils.showToast(activity, "图片已保存到相册", 0);
    }
}
