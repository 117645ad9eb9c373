/*
 * A dialog's confirm button: it opens the fragment's watch selector. The dialog and the index of
 * the clicked button are both ignored.
 */
package app.core.wear.monitor.listener;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Confirm of the choose-a-watch dialog: the list of bound watches.
 */
public class OnConfirmUnbind implements DialogInterface.OnClickListener {
    public final MonitorFragment fragment;

    public OnConfirmUnbind(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showDeviceSelector();
    }
}
