package com.dalbevio.smartwear.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;

import com.dalbevio.framework.network.receiver.NetworkChangeReceiver;
import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.DalbevioWearApplication;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.api.GetVerifyCodeApi;
import com.dalbevio.smartwear.api.OtpLoginApi;
import com.dalbevio.smartwear.api.entity.OtpLoginData;
import com.dalbevio.smartwear.testing.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.core.feature.launch.login.LoginManager;
import app.core.feature.privacy.PrivacyManager;
import app.core.feature.scheme.SchemeManager;
import app.core.feature.splash.SplashAdConfig;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.stack.ActivityStack;
import app.core.framework.util.PreferenceHelper;
import lib.core.framework.util.ClickUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import shared.core.app.AppManager;
import stub.server.CoreApi;

/**
 * What the core tests share: the stand-in server, the state a new process would start with, and
 * steps that many tests take (agree to the terms, sign in).
 */
public abstract class CoreTest {

    @Before
    public void freshProcess() {
        // Background work of earlier tests of any area (an ad download ...) is not this process's.
        endProcess();
        AppTest.server();
        // A real process starts with none of the screens or links of an earlier test.
        ActivityStack.activities.clear();
        ActivityStack.startedCount = 0;
        AppManager.Holder.INSTANCE.startedCount = 0;
        AppManager.Holder.INSTANCE.foreground = false;
        NetworkChangeReceiver.SingletonHolder.INSTANCE.observers.clear();
        SchemeManager.getInstance().pendingUrl = null;
        SplashAdConfig.localAdPath = null;
        PreferenceHelper.getInstance().preferences.edit().remove(SplashAdConfig.KEY_LOCAL_PATH).commit();
        LoginManager.pendingSkipUrl = null;
        // The terms' agreement is read from this application's preferences, not an earlier one's.
        PrivacyManager.Holder.INSTANCE.preferences = null;
        // The start's one-key SDK set-up gives the helper this application's context.
        OneKeyLoginHelper.getInstance().context = app();
        CoreApi.upgrade.put("flag", 0.0);
        // Start-up work that earlier tests' applications left waiting for consent is not this
        // process's: only this application's own tasks stay.
        java.util.List<Runnable> pending = ReflectionHelpers.getField(shared.core.app.startup.StartupGate.Holder.INSTANCE, "pending");
        synchronized (shared.core.app.startup.StartupGate.Holder.INSTANCE) {
            pending.removeIf(task -> ReflectionHelpers.getField(task, "application") != app());
        }
        // Taps remembered by an earlier test's clock would count as double taps.
        ((SparseArray<?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICKS")).clear();
    }

    /** Work an earlier test left running in the background (an ad download ...) ends with it. */
    @After
    public void endProcess() {
        Schedulers.shutdown();
        // A download already under way ends before the next process starts.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only this sandbox's pool: the threads of another sandbox's copy of RxJava never end here.
            if (thread.getName().startsWith("RxCachedThreadScheduler") && thread.getContextClassLoader() == Schedulers.class.getClassLoader()) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        Schedulers.start();
    }

    /** Home once its bottom bar is built from the server's tab list. */
    public static HomeActivity homeWithTabs() {
        HomeActivity home = home();
        AppTest.idleUntil(() -> ((android.view.ViewGroup) home.findViewById(com.fuyunhealth.guard.R.id.pc)).getChildCount() > 0, 10000);
        return home;
    }

    /** Home, opened as the start opens it (it starts its blank helper screen too). */
    public static HomeActivity home() {
        HomeActivity home = start(HomeActivity.class, HomeActivity.createHomeIntent(app()));
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    /** A page of the stand-in server's web host. */
    public static String web(String page) {
        return shared.core.app.config.AppConfig.getInstance().getWebBaseUrl() + "/" + page;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app starts, opened. */
    public static <T extends Activity> T openNext() {
        return Screens.open(Screens.nextStarted(10000));
    }

    /** The app of a later start: the user agreed to the privacy terms a day ago. */
    public static class AgreedEarlierApp extends DalbevioWearApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("app_data_" + getPackageName(), MODE_PRIVATE).edit()
                    .putString("confirmed", String.valueOf(System.currentTimeMillis() - 86400000L)).commit();
            super.onCreate();
        }
    }

    /** Signs the phone in through the app's request path, as VerifyCodeActivity does. */
    public static OtpLoginData signIn(String phone) {
        Request send = Request.builder(GetVerifyCodeApi.class).param("mobileNo", phone).build();
        AppSettingsNavigator.execute(send).blockingFirst();
        Request login = Request.builder(OtpLoginApi.class).param("mobileNo", phone)
                .param("otpCode", issuedCode(phone)).build();
        Observable<com.dalbevio.framework.network.response.HttpResponse<OtpLoginData>> answer = AppSettingsNavigator.execute(login);
        OtpLoginData user = answer.blockingFirst().getData();
        app.core.feature.session.UserSessionManager.getInstance().save(user);
        LoginManager.setLoggedIn(true);
        return user;
    }

    /** The code the server "texted" to the phone. */
    public static String issuedCode(String phone) {
        return CoreApi.codes.get(phone).code;
    }

    public static Intent nextStartedFrom(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
