package app.core.wear.running.ui.map;

import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

import app.common.feature.running.voice.VoiceHelper;

/**
 * A weak GPS signal on the run map is spoken, unless the watch tracks the run.
 */
public class GpsStateChangeListener implements GpsView.OnGpsStateChangeListener {
    public final RunningMapActivity activity;

    public GpsStateChangeListener(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsStateChanged(int state) {
        if (state != 1 && activity.watchStatus != ConnectWatchStatus.CONNECT) {
            VoiceHelper.playGpsWeakTip(activity);
        }
    }
}
