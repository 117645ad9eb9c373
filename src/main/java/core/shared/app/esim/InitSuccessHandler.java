/*
 * Success consumer of the eSIM setup chain. The profile list it gets is not read.
 */
package core.shared.app.esim;

import android.content.Intent;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.LoadingDialog;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.ESimBleActivity;
import com.dalbevio.smartwear.esim.ESimSdk;
import com.dalbevio.smartwear.esim.ESimServiceListActivity;
import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * eSIM is set up: the engine takes the watch's link (and starts the operator services), and the eSIM menu opens.
 */
public class InitSuccessHandler implements Consumer<List<Profile>> {
    public final ESimBleActivity activity;

    public InitSuccessHandler(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<Profile> profiles) {
        LoadingDialog.dismiss();
        // Hands the page, the BLE link reference and the eSIM SDK singleton to the server engine;
        // this must happen before the service list page opens.
        SmdpServerTe.getInstance().init(activity, BleReference.getBle(), ESimSdk.getInstance(), true);
        // Opens the service list with a slide-in from the right and request code 0.
        AppSettingsNavigator.startFromRight(activity, new Intent(activity, ESimServiceListActivity.class), 0);
    }
}
