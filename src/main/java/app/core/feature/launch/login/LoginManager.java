package app.core.feature.launch.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.activity.login.view.LoginActivity;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;
import com.dalbevio.smartwear.api.entity.OtpLoginData;

import app.core.feature.scheme.SchemeManager;
import app.core.feature.session.UserSessionManager;
import app.core.framework.stack.ActivityStack;
import app.core.framework.util.PreferenceHelper;
import lib.core.wear.activity.login.OneKeyLoginCallback;

/**
 * Whether the user is signed in, and the way to sign in: one-key login while the carrier service
 * is ready, SMS login (route /login/otp) otherwise. After signing in the app goes to the page the
 * login was asked for (router_login_skip_url), else back to where it was, or home when nothing
 * is open below.
 */
public class LoginManager {
    static final String KEY_LOGGED_IN = "login_state";
    public static final String LOGIN_PATH = "/login/otp";
    public static final String EXTRA_SKIP_URL = "router_login_skip_url";

    /** Where to go once signed in, kept while the one-key page is up. */
    public static String pendingSkipUrl;

    private static SharedPreferences preferences() {
        return PreferenceHelper.getInstance().preferences;
    }

    public static boolean isLoggedIn() {
        return preferences().getBoolean(KEY_LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        preferences().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * Leads to the sign-in; skipUrl (a route path or a link) is opened once signed in.
     */
    public static void toLogin(Context context, String skipUrl) {
        pendingSkipUrl = skipUrl;
        if (OneKeyLoginHelper.getInstance().initialized) {
            OneKeyLoginHelper.getInstance().initSdk(new OneKeyLoginCallback());
        } else {
            toSmsLogin(context);
        }
    }

    public static void toSmsLogin(Context context) {
        ARouter.getInstance().build(LOGIN_PATH).withString(EXTRA_SKIP_URL, pendingSkipUrl).navigation(context);
    }

    /**
     * The backend signed the user in and set its session cookie.
     */
    public static void onLoginSuccess(Activity activity, OtpLoginData user, String skipUrl) {
        UserSessionManager.getInstance().save(user);
        setLoggedIn(true);
        pendingSkipUrl = null;
        if (!TextUtils.isEmpty(skipUrl)) {
            SchemeManager.getInstance().handleScheme(activity, skipUrl);
        } else if (!isHomeUp()) {
            activity.startActivity(HomeActivity.createHomeIntent(activity));
        }
        ActivityStack.finishActivity(VerifyCodeActivity.class);
        ActivityStack.finishActivity(LoginActivity.class);
    }

    /** Whether home is open below (the login then just closes, back to where it was asked for). */
    static boolean isHomeUp() {
        for (Activity activity : ActivityStack.activities) {
            if (activity instanceof HomeActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void logout() {
        setLoggedIn(false);
        UserSessionManager.getInstance().clear();
    }

    /** Opens the link that SchemeActivity received for a signed-in user. */
    public static void openScheme(Activity activity) {
        SchemeManager manager = SchemeManager.getInstance();
        manager.handleScheme(activity, manager.pendingUrl);
    }
}
