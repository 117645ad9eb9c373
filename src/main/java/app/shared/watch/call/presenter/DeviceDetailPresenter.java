package app.shared.watch.call.presenter;

import android.content.Context;

/**
 * Holds the call page's server data for its view.
 */
public class DeviceDetailPresenter {
    public final Context context;
    public final DeviceDetailView view;
    public final DeviceDetailModel model = new DeviceDetailModel();

    public DeviceDetailPresenter(Context context, DeviceDetailView view) {
        this.context = context;
        this.view = view;
    }
}
