package app.core.feature.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.cookie.PersistentCookieJar;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.AppInitAfterLoginApi;
import com.dalbevio.smartwear.api.entity.OtpLoginData;
import com.google.gson.Gson;

import app.core.feature.launch.login.LoginManager;
import app.core.feature.request.AlarmRequestCallback;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import io.reactivex.Observable;
import shared.core.app.OnlineParamsTask;

/**
 * The signed-in user's session: the backend's session cookie ("token") and the user it belongs
 * to, both kept across restarts.
 */
public class UserSessionManager {
    public static final String TAG = "UserSession";
    static final String KEY_USER = "login_user";
    /** The backend answers this code when the session is no longer valid. */
    public static final int CODE_SESSION_EXPIRED = 401;
    private static final UserSessionManager INSTANCE = new UserSessionManager();

    public SharedPreferences preferences;
    public PersistentCookieJar cookieJar;
    public String token;
    public OtpLoginData user;

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the saved cookies and user; the cookie jar is handed to the request path, so this
     * runs before the network is set up.
     */
    public synchronized void load(Context context) {
        preferences = context.getSharedPreferences("app_data_" + context.getPackageName(), Context.MODE_PRIVATE);
        cookieJar = new PersistentCookieJar(preferences);
        AppSettingsNavigator.cookieJar = cookieJar;
        token = cookieJar.get("token");
        String json = preferences.getString(KEY_USER, "");
        user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, OtpLoginData.class);
    }

    public void register(Activity activity) {
        if (cookieJar == null) {
            load(activity.getApplicationContext());
        }
    }

    /** Keeps the user the backend signed in; its session cookie has just been stored. */
    public synchronized void save(OtpLoginData user) {
        this.user = user;
        this.token = cookieJar.get("token");
        preferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public synchronized void clear() {
        user = null;
        token = null;
        if (cookieJar != null) {
            cookieJar.clear();
        }
        if (preferences != null) {
            preferences.edit().remove(KEY_USER).apply();
        }
    }

    /**
     * Asks the backend for the signed-in user's settings (gateway/appInitAfterLogin); its pages
     * join the app's page table. A session the backend no longer knows signs the user out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void refresh(Activity activity) {
        Request request = new Request.Builder().setApi(AppInitAfterLoginApi.class).build();
        AppSettingsNavigator.<Object>sendRequest(request)
                .compose(new AlarmRequestCallback(activity, request))
                .subscribe(response -> onRefreshed((HttpResponse<Object>) response),
                        error -> Logger.log(TAG, "refresh failed: " + error));
    }

    void onRefreshed(HttpResponse<Object> response) {
        if (response.getCode() == CODE_SESSION_EXPIRED) {
            LoginManager.logout();
        } else {
            OnlineParamsTask.apply(response);
        }
    }

    public Observable<String> getSessionToken() {
        return Observable.just(token);
    }

    public Observable<String> getUserId() {
        return Observable.just(user.getOpenUserId());
    }
}
