/*
 * Success handler for saving the long image: accept ignores the string the save emits and only
 * shows a fixed toast saying the picture is now in the album.
 */
package com.app.feature.run.action;

import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * The long image was saved in the gallery.
 */
public class SaveResultConsumer implements Consumer<String> {
    public final ShareLongRecordActivity activity;

    public SaveResultConsumer(ShareLongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String uri) {
        ScreenUtils.showToast(activity, "图片已保存到相册", 0);
    }
}
