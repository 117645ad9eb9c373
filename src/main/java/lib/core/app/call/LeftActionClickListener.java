/*
 * Opens the pairing guide in WebViewActivity: the configured web base URL plus a fixed guide
 * route, the same page the right-hand listener opens.
 */
package lib.core.app.call;

import android.view.View;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.call.BtSearchActivity;
import shared.core.app.config.AppConfig;

/**
 * The help link: the pairing guide page.
 */
public class LeftActionClickListener implements View.OnClickListener {
    public final BtSearchActivity activity;

    public LeftActionClickListener(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The route is appended to whatever getWebBaseUrl returns, so the base must not end with a
        // slash.
        WebViewActivity.start(activity, AppConfig.getInstance().getWebBaseUrl() + "/#/guide/item?index=26");
    }
}
