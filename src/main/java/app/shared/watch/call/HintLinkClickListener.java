/*
 * Opens the same web guide page as FilterImageClickConsumer, but as a plain View click listener
 * rather than an RxJava consumer.
 */
package app.shared.watch.call;

import android.view.View;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import shared.core.app.config.AppConfig;

/**
 * The help link: the call guide page.
 */
public class HintLinkClickListener implements View.OnClickListener {
    public final DeviceDetailActivity activity;

    public HintLinkClickListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keep this address in step with FilterImageClickConsumer, which opens the same page.
        WebViewActivity.start(activity, AppConfig.getInstance().getWebBaseUrl() + "/#/guide/item?index=26");
    }
}
