package app.shared.watch.call.presenter;

import com.dalbevio.smartwear.call.model.DeviceModel;

import java.util.Map;

/**
 * What the server says about the watch on the call page: its functions and its call warning.
 */
public class DeviceDetailModel {
    public Map<?, ?> functions;
    public DeviceModel.Params warning;
}
