package shared.core.app.config;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import shared.core.framework.AppEnv;

/**
 * Hosts and page URLs of the current environment, read by the application from res/raw/hosts
 * (host name to base URL) and res/raw/apis (page name to host + path). The page table is read
 * under the names urls, urlMap, configs and params.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public Context context;
    public final Map<String, String> hosts = new HashMap<>();
    public final Map<String, String> apis = new HashMap<>();
    public final Map<String, String> urls = apis;
    public final Map<String, String> urlMap = apis;
    public final Map<String, String> configs = apis;
    public final Map<String, String> params = apis;
    /** Base URL of pictures and media files named by relative paths. */
    public String baseUrl;
    /** The same base URL under the names the sleep players read it by. */
    public String pathPrefix;
    public String resourcePath;

    /** Told as the sleep timer of the sleep sounds is set, ticks and runs out. */
    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownTick(int leftSeconds);

        void onCountdownChanged(int leftMinutes);
    }

    /** Minutes of the sleep timer, 0 when none is set; read under both names. */
    public int timerMinutes;
    public int sleepTimerRemaining;
    public final List<CountdownListener> countdownListeners = new CopyOnWriteArrayList<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Base URL of the backend API, ending with "/". */
    public String getBaseUrl() {
        return hosts.get("api");
    }

    /** Base URL of the web pages, without a trailing "/". */
    public String getWebBaseUrl() {
        return hosts.get("web");
    }

    public String getWebUrl() {
        return getWebBaseUrl();
    }

    /** Sets the derived fields once hosts are read. */
    public void onHostsLoaded() {
        baseUrl = hosts.get("resource");
        pathPrefix = baseUrl;
        resourcePath = baseUrl;
    }

    /** Sets the sleep timer and tells the countdown listeners. */
    public void setTimerMinutes(int minutes) {
        timerMinutes = minutes;
        sleepTimerRemaining = minutes;
        for (CountdownListener listener : countdownListeners) {
            listener.onCountdownChanged(minutes);
        }
    }

    public static boolean isRelease() {
        return AppEnv.isProduction();
    }
}
