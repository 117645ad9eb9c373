package lib.shared.app.running.ui;

import com.dalbevio.smartwear.running.activity.RunningFragment;

import app.core.framework.util.PreferenceHelper;

/**
 * "知道了" on the indoor run note: the note is not shown again, and the run starts.
 */
public class WearNoteListener {
    public final RunningFragment fragment;

    public WearNoteListener(RunningFragment fragment) {
        this.fragment = fragment;
    }

    public void onConfirm() {
        PreferenceHelper.prepare();
        PreferenceHelper.Holder.INSTANCE.putBoolean("key_run_wear_note", true);
        fragment.checkPermissionAndStart();
    }
}
