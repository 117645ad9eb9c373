/*
 * Tracks whether the user has agreed to the privacy terms. init stores the callback and the
 * preferences, then sets agreed from whether a confirmation time is stored. onAgreed hands the
 * agreement on to that callback.
 */
package app.core.feature.privacy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.feature.launch.PrivacyInitCallback;
import app.core.framework.util.PreferenceHelper;

/**
 * The user's agreement to the privacy terms: the time it was given is kept under "confirmed".
 */
public class PrivacyManager {
    public boolean agreed;
    public boolean persistEnabled;
    public SharedPreferences preferences;
    public PrivacyInitCallback callback;

    public static class Holder {
        public static final PrivacyManager INSTANCE = new PrivacyManager();
    }

    public void init(PrivacyInitCallback callback) {
        this.callback = callback;
        preferences = PreferenceHelper.getInstance().preferences;
        persistEnabled = true;
        // A missing "confirmed" key reads back through the default, so agreed stays false until a
        // time has been stored.
        agreed = !TextUtils.isEmpty(getConfirmedTime());
    }

    public String getConfirmedTime() {
        SharedPreferences prefs = preferences != null ? preferences : PreferenceHelper.getInstance().preferences;
        return prefs.getString("confirmed", "");
    }

    public void onAgreed() {
        if (callback != null) {
            callback.onAgreed();
        }
    }
}
