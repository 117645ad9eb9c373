package app.shared.watch.call;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The keep-alive entry: the settings that keep the call link alive in the background.
 */
public class PrimaryEntryClickConsumer implements Consumer<Object> {
    public final DeviceDetailActivity activity;

    public PrimaryEntryClickConsumer(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // The keep-alive settings come back to this page when left (request code 107).
        ARouter.getInstance().build("/setting/keepalive").with(activity.getIntent().getExtras())
                .withInt("requestCode", 107).navigation(activity);
        activity.finish();
    }
}
