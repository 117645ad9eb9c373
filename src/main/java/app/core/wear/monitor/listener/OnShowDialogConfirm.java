package app.core.wear.monitor.listener;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Confirm of the binding dialog: shows how to bind, with its link.
 */
public class OnShowDialogConfirm implements DialogInterface.OnClickListener {
    public final MonitorFragment fragment;

    public OnShowDialogConfirm(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showLinkDialog(fragment.bindingInfo);
    }
}
