/*
 * On each click, looks up the page key in AppConfig's urls map and opens TitleBarWebViewActivity
 * with that URL and the resolved title string.
 */
package lib.core.wear.activity.login.view;

import android.app.Activity;
import android.view.View;

import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;

import shared.core.app.config.AppConfig;

/**
 * Opens one of the app's documents (user agreement, privacy policy) from the page table, with its
 * title.
 */
public class DocumentClickListener implements View.OnClickListener {
    /**
     * These values are keys into AppConfig's urls map, not URLs themselves.
     */
    public static final String AGREEMENT = "disclaimer";
    public static final String POLICY = "privacy_policy";

    public final Activity activity;
    public final String page;
    public final int titleRes;

    public DocumentClickListener(Activity activity, String page, int titleRes) {
        this.activity = activity;
        this.page = page;
        this.titleRes = titleRes;
    }

    @Override
    public void onClick(View v) {
        // The URL and the title are read on each click, so they follow the current config and
        // locale.
        TitleBarWebViewActivity.launch(activity, AppConfig.getInstance().urls.get(page), activity.getString(titleRes), "0");
    }
}
