/*
 * Runs a new DeviceStateRefreshTask at once on each tap; all tasks share the activity's maxRetries
 * count.
 */
package app.shared.watch.call;

import com.dalbevio.smartwear.call.DeviceDetailActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The watch row: its link state is read again.
 */
public class DeviceItemClickConsumer implements Consumer<Object> {
    public final DeviceDetailActivity activity;

    public DeviceItemClickConsumer(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        new DeviceStateRefreshTask(activity).run();
    }
}
