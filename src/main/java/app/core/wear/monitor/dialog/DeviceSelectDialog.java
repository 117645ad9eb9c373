/*
 * Builds a system single-choice dialog from the bound watches. Each row pairs the k2 string filled
 * with the relation nickname with the watch's classic Bluetooth name, and the given watch is
 * preselected. A tapped row closes the dialog and hands that watch to onSelectedListener.
 */
package app.core.wear.monitor.dialog;

import android.app.Activity;

import android.app.AlertDialog;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.fuyunhealth.guard.R;

import java.util.List;

/**
 * Lists the user's bound watches with the shown one checked; picking one tells the listener.
 */
public class DeviceSelectDialog {
    public interface OnSelectedListener {
        void onSelected(GetUserDeviceEntity.ContentDTO device);
    }

    public final Activity activity;
    public final List<GetUserDeviceEntity.ContentDTO> devices;
    public final GetUserDeviceEntity.ContentDTO selected;
    public OnSelectedListener onSelectedListener;
    public AlertDialog dialog;

    public DeviceSelectDialog(Activity activity, List<GetUserDeviceEntity.ContentDTO> devices, GetUserDeviceEntity.ContentDTO selected) {
        this.activity = activity;
        this.devices = devices;
        this.selected = selected;
    }

    public void showDialog() {
        // Names are built in list order, so a row index maps straight back into devices.
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            GetUserDeviceEntity.ContentDTO device = devices.get(i);
            names[i] = activity.getString(R.string.k2, device.getRelationNickname()) + " " + device.getClassicsBleName();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.lk)
                .setSingleChoiceItems(names, devices.indexOf(selected), (d, which) -> {
                    // Dismissed first, so the dialog closes whatever the listener does. Without a
                    // listener, a tap only closes it.
                    d.dismiss();
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(devices.get(which));
                    }
                })
                .show();
    }
}
