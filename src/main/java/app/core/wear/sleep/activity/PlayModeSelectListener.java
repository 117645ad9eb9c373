package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;

import app.core.wear.sleep.dialog.PlayModeDialog;
import lib.core.feature.asmr.VolumeManager;

/**
 * Keeps the chosen play mode (1 once, 2 repeat, 3 list, 4 random) and shows its icon.
 */
public class PlayModeSelectListener implements PlayModeDialog.OnPlayModeSelectListener {
    public final AsmrPlayActivity activity;

    public PlayModeSelectListener(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayModeSelected(int playMode) {
        VolumeManager.getInstance().config.setPlayMode(playMode);
        activity.updatePlayModeIcon(playMode);
    }
}
