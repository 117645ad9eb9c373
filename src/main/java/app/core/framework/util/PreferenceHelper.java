/*
 * Opens one SharedPreferences file lazily for a single shared helper and reads and writes plain
 * values through it. getInstance, init and prepare all go through ensureInitialized, which opens
 * the file once the application instance exists. The static instance field and the Holder aliases
 * give the same object without that check.
 */
package app.core.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevio.framework.BaseApplication;

/**
 * The app's one preferences file, "app_data_&lt;package&gt;". The application sets it up; init,
 * prepare and ensureInitialized open it on demand when a screen comes first.
 */
public class PreferenceHelper {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /** The same helper under the names the screens read it by. */
    public final PreferenceHelper storage = this;
    public final PreferenceHelper store = this;

    public static class Holder {
        public static final PreferenceHelper INSTANCE = new PreferenceHelper();
        public static final PreferenceHelper instance = INSTANCE;
    }

    public static PreferenceHelper instance = Holder.INSTANCE;

    public static PreferenceHelper getInstance() {
        ensureInitialized();
        return Holder.INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls open the file only once; while
     * BaseApplication.instance is null nothing happens and a later call tries again.
     */
    public static synchronized void ensureInitialized() {
        PreferenceHelper helper = Holder.INSTANCE;
        if (helper.preferences == null && BaseApplication.instance != null) {
            Context context = BaseApplication.instance;
            helper.preferences = context.getSharedPreferences("app_data_" + context.getPackageName(), Context.MODE_PRIVATE);
            helper.editor = helper.preferences.edit();
        }
    }

    public static void init() {
        ensureInitialized();
    }

    public static void prepare() {
        ensureInitialized();
    }

    /**
     * Reads go straight to preferences, so one of the init calls must already have opened the
     * file.
     */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * Each write takes a fresh editor and applies it asynchronously; the editor field is not used
     * by the put methods.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
