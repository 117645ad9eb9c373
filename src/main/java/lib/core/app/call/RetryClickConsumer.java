/*
 * Retry clicks empty the found-device list, refresh the adapter so the old rows disappear, and ask
 * for a new scan.
 */
package lib.core.app.call;

import com.dalbevio.smartwear.call.BtSearchActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Retry: searches again.
 */
public class RetryClickConsumer implements Consumer<Object> {
    public final BtSearchActivity activity;

    public RetryClickConsumer(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // Clearing first matters: ScanTimerTask stops as soon as the list is non-empty, so old
        // rows would end the new search at once.
        activity.deviceList.clear();
        activity.adapter.notifyDataSetChanged();
        activity.scanStarter.requestScan();
    }
}
