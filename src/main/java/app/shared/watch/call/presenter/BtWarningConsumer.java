package app.shared.watch.call.presenter;

import com.dalbevio.smartwear.call.DeviceDetailActivity;
import com.dalbevio.smartwear.call.model.DeviceModel;
import com.google.gson.Gson;
import io.reactivex.functions.Consumer;

/**
 * The watch's call warning as the server keeps it.
 */
public class BtWarningConsumer implements Consumer<Object> {
    public final DeviceDetailPresenter presenter;

    public BtWarningConsumer(DeviceDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object data) {
        DeviceModel.DeviceParamDTO result = ((DeviceModel) data).getResultData();
        DeviceModel.Params params = result == null || result.getParams() == null ? null
                : new Gson().fromJson(result.getParams(), DeviceModel.Params.class);
        presenter.model.warning = params;
        // Type 1: the user has not set the watch up for calls yet, so the guide opens once the
        // link is idle.
        if (params != null && params.getType() == 1 && presenter.view instanceof DeviceDetailActivity) {
            ((DeviceDetailActivity) presenter.view).pendingGuide = true;
            ((DeviceDetailActivity) presenter.view).updateUi();
        }
    }
}
