package app.core.wear.sleep.dialog;

import android.app.Activity;

import com.fuyunhealth.guard.R;

/**
 * Choose the play mode: 1 once, 2 repeat one, 3 the list in a loop, 4 random.
 */
public class PlayModeDialog extends ChoiceDialog {
    public interface OnPlayModeSelectListener {
        void onPlayModeSelected(int playMode);
    }

    public OnPlayModeSelectListener onPlayModeSelectListener;

    public PlayModeDialog(Activity activity) {
        super(activity, R.string.asmr_play_mode, R.array.asmr_play_modes);
    }

    @Override
    public void onChosen(int index) {
        if (onPlayModeSelectListener != null) {
            onPlayModeSelectListener.onPlayModeSelected(index + 1);
        }
    }
}
