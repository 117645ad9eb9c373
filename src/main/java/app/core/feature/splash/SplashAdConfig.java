package app.core.feature.splash;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalbevio.smartwear.api.entity.SplashAdData;
import com.google.gson.Gson;

import java.io.File;

import app.core.framework.util.PreferenceHelper;

/**
 * The launch ad kept from the last showcase answer: its data, and its picture or video saved in
 * adDirectory (path under key_splash_ad_local_path). It is shown at most once per
 * displayFrequency minutes (key_splash_last_show_time, in seconds).
 */
public class SplashAdConfig {
    static final String KEY_RESPONSE = "key_splash_ad_response";
    public static final String KEY_LOCAL_PATH = "key_splash_ad_local_path";
    public static final String KEY_LAST_SHOW_TIME = "key_splash_last_show_time";

    public static String localAdPath;
    /** Where ad files are saved, ending with a separator; set by HomeActivity. */
    public static String adDirectory;

    /** The last ad answer kept; an empty one when there is none. */
    public static SplashAdData getSplashAdResponse() {
        String json = preferences().getString(KEY_RESPONSE, "");
        SplashAdData response = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SplashAdData.class);
        if (response == null || response.getContent() == null) {
            response = new Gson().fromJson("{\"content\":{}}", SplashAdData.class);
        }
        return response;
    }

    public static synchronized void save(SplashAdData data, String path) {
        localAdPath = path;
        preferences().edit().putString(KEY_RESPONSE, new Gson().toJson(data)).putString(KEY_LOCAL_PATH, path).apply();
    }

    public static boolean hasSplashAd() {
        if (TextUtils.isEmpty(localAdPath) || !new File(localAdPath).exists()) {
            return false;
        }
        SplashAdData.AdContent content = getSplashAdResponse().getContent();
        if (content == null || content.getData() == null || content.getData().isEmpty()) {
            return false;
        }
        long lastShown = preferences().getLong(KEY_LAST_SHOW_TIME, 0);
        return System.currentTimeMillis() / 1000 - lastShown >= content.getDisplayFrequency() * 60L;
    }

    private static SharedPreferences preferences() {
        return PreferenceHelper.getInstance().preferences;
    }
}
