package app.core.wear.monitor;

import android.text.TextUtils;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.framework.util.PreferenceHelper;

/**
 * The monitored apps of the current watch: as the server last had them (to tell whether a page
 * changed one), as kept on the phone for forwarding, the watch's features and the cached tips.
 */
public class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();
    private static final String KEY_APPS = "monitor_apps";
    private static final Gson GSON = new Gson();

    public String notifyAppSuggestion;
    public String monitorTips;
    /** The current watch's features, comma-separated ("1": it keeps alarms). */
    public String feature = "";
    private final List<MonitorApp> apps = new ArrayList<>();
    private final Map<String, String> saved = new HashMap<>();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public GetUserDeviceEntity.ContentDTO getActiveDevice() {
        return DeviceSession.getInstance().getCurrentDevice();
    }

    public boolean hasFeature(String name) {
        return Arrays.asList(feature.split(",")).contains(name);
    }

    /** What a save sends: status, keywords and packages. */
    private static String settingsOf(MonitorApp app) {
        return GSON.toJson(new Object[]{app.getStatus(), app.getFilters(), app.getAppPackageName()});
    }

    /** The apps as the server sent them. */
    public void setApps(List<MonitorApp> list) {
        saved.clear();
        for (MonitorApp app : list) {
            saved.put(app.getPackageName(), settingsOf(app));
        }
        synchronized (apps) {
            apps.clear();
            apps.addAll(list);
        }
        store();
    }

    /** True when the app's settings differ from the server's. */
    public boolean isModified(MonitorApp app) {
        return !settingsOf(app).equals(saved.get(app.getPackageName()));
    }

    /** Keeps the app's settings on the phone; true when they still have to reach the server. */
    public boolean saveLocal(MonitorApp app) {
        synchronized (apps) {
            int i = apps.indexOf(app);
            if (i >= 0) {
                apps.set(i, app);
            } else {
                apps.add(app);
            }
        }
        store();
        return isModified(app);
    }

    /** The server took the app's settings. */
    public void markSaved(MonitorApp app) {
        saveLocal(app);
        saved.put(app.getPackageName(), settingsOf(app));
    }

    /** The monitored app that a package of the phone belongs to, or null. */
    public MonitorApp findByPackage(String packageName) {
        synchronized (apps) {
            if (apps.isEmpty()) {
                load();
            }
            for (MonitorApp app : apps) {
                if (TextUtils.equals(app.getPackageName(), packageName) || app.getAppPackageName().contains(packageName)) {
                    return app;
                }
            }
        }
        return null;
    }

    private void store() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        if (helper.preferences != null) {
            synchronized (apps) {
                helper.putString(KEY_APPS, GSON.toJson(apps));
            }
        }
    }

    private void load() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        String json = helper.preferences == null ? null : helper.getString(KEY_APPS, null);
        if (json != null) {
            apps.addAll(GSON.<List<MonitorApp>>fromJson(json, new TypeToken<List<MonitorApp>>() {
            }.getType()));
        }
    }
}
