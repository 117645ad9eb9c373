/*
 * Saves the current length in seconds under alarm_duration using apply, which writes in the
 * background, then shows the background music popup. The popup is created on the first tap and
 * kept on the activity, so later taps reuse it with its list and selection.
 */
package lib.common.smartwear.sleep.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

import lib.common.smartwear.sleep.popup.BgmPopup;

/**
 * Keeps the chosen length and opens the nap's sound settings.
 */
public class SaveSettingsListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;
    public final SharedPreferences preferences;

    public SaveSettingsListener(AsmrAlarmActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        preferences.edit().putInt("alarm_duration", activity.durationSeconds).apply();
        if (activity.bgmPopup == null) {
            activity.bgmPopup = new BgmPopup(activity);
        }
        activity.bgmPopup.show();
    }
}
