/*
 * Opens the web guide page in a WebViewActivity when the filter image's click stream emits. The
 * address is built from the configured web base URL.
 */
package app.shared.watch.call;

import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import io.reactivex.rxjava3.functions.Consumer;
import shared.core.app.config.AppConfig;

/**
 * The guide picture: the call guide page.
 */
public class FilterImageClickConsumer implements Consumer<Object> {
    public final DeviceDetailActivity activity;

    public FilterImageClickConsumer(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // The base URL is read again on each click, so a config change applies to the next tap.
        WebViewActivity.start(activity, AppConfig.getInstance().getWebBaseUrl() + "/#/guide/item?index=26");
    }
}
