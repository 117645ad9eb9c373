/*
 * Drives sign-in and sign-out through the real screens under Robolectric, with the stub server in
 * CoreApi answering the app's requests. Each test types into views or taps them as a user would,
 * then waits on the main looper for a toast, a started activity or a change in the stub server's
 * maps. The helpers chain: loginFromLink turns a link into the login screen, enterPhone turns a
 * phone number into the code screen, and typing the code issuedCode reads from the server signs
 * in.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.activity.login.view.LoginActivity;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;
import com.dalbevio.smartwear.api.AppInitAfterLoginApi;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.client.main.bridge.NativeJsBridge;
import app.core.feature.launch.login.LoginManager;
import app.core.feature.scheme.SchemeManager;
import app.core.feature.session.UserSessionManager;
import app.core.framework.AppSettingsNavigator;
import lib.core.wear.activity.login.OneKeyLoginCallback;
import stub.server.CoreApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in by SMS code, wrong and voice codes, the one-key fallback and signing out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class LoginTest extends CoreTest {

    /** Home is up; a link to a route for signed-in users leads to the SMS login. */
    static LoginActivity loginFromLink(HomeActivity home) {
        // Handled while nobody is signed in, so the route is not opened and the login screen is
        // started in its place.
        SchemeManager.getInstance().handleScheme(home, "fosunwear://home/home");
        return openNext();
    }

    /**
     * Moves the looper clock on one second before the click and drains it after, so work the click
     * posts has run when the caller checks, and successive clicks are a second apart in looper
     * time.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callers check the checkbox first: in the first test the same click without it only shows a
     * toast.
     */
    static VerifyCodeActivity enterPhone(LoginActivity login, String phone) {
        ((FsEditText) login.findViewById(R.id.lj)).setText(phone);
        click(login.findViewById(R.id.fc));
        return openNext();
    }

    @Test
    public void signInBySmsCodeGoesOnAndSurvivesARestart() {
        HomeActivity home = home();
        LoginActivity login = loginFromLink(home);
        // The login screen keeps the link's path: the link to the home/home route gives
        // "/home/home".
        assertEquals("/home/home", login.getIntent().getStringExtra(LoginManager.EXTRA_SKIP_URL));

        ((FsEditText) login.findViewById(R.id.lj)).setText("13800138000");
        // With the checkbox unchecked the click only shows a toast; after checking it, a ten-digit
        // number shows a different toast.
        click(login.findViewById(R.id.fc));
        assertEquals(login.getString(R.string.fx), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.g0)).setChecked(true);
        ((FsEditText) login.findViewById(R.id.lj)).setText("1380013800");
        click(login.findViewById(R.id.fc));
        assertEquals(login.getString(R.string.g2), ShadowToast.getTextOfLatestToast());

        VerifyCodeActivity verify = enterPhone(login, "13800138000");
        // The stub server records each number it has sent a code to, so this waits for the request
        // to reach it.
        AppTest.idleUntil(() -> CoreApi.codes.containsKey("13800138000"), 10000);
        // Filling in the code is enough to submit it; nothing is clicked before home is started.
        verify.vCodeView.codeInput.setText(issuedCode("13800138000"));
        Intent next = Screens.nextStarted(10000);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginManager.isLoggedIn());
        assertTrue(verify.isFinishing() && login.isFinishing());
        // A restart reads the session back, and the backend still knows it.
        UserSessionManager.getInstance().load(app());
        // A restart also sets up the network again, pointed at the stub server's port, before the
        // stored session is used.
        AppSettingsNavigator.initNetwork(app(), "http://127.0.0.1:" + AppTest.server().port() + "/");
        assertEquals("13800138000", UserSessionManager.getInstance().user.getMobileNo());
        // A 200 from the after-login call shows the stub server accepts the session read back.
        assertEquals(200, AppSettingsNavigator.execute(Request.builder(AppInitAfterLoginApi.class).build()).blockingFirst().getCode());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorThenResendAndVoiceCodeAreOffered() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.g0)).setChecked(true);
        VerifyCodeActivity verify = enterPhone(login, "13900139000");
        // The app has the server's answer: the resend countdown runs.
        AppTest.idleUntil(() -> verify.countDownTimer != null, 10000);
        String issued = issuedCode("13900139000");

        // Types a code sure to differ from the issued one: "0000" gives "1111", anything else,
        // such as "4821", gives "0000".
        verify.vCodeView.codeInput.setText(issued.equals("0000") ? "1111" : "0000");
        // The toast carries the server's wrong-code message; the screen then stays, its input is
        // cleared and nobody is signed in.
        AppTest.idleUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(verify.isFinishing());
        assertEquals("", verify.vCodeView.getVCode());
        assertFalse(LoginManager.isLoggedIn());

        assertEquals(View.GONE, verify.resendView.getVisibility());
        // 61 s of looper time lets the resend countdown end, which shows the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, verify.resendView.getVisibility());
        Screens.tapLink(verify.resendView);
        // Either sign of the resend counts: a new code at the server, or the link hidden again by
        // a fresh countdown.
        AppTest.idleUntil(() -> !issued.equals(issuedCode("13900139000")) || verify.resendView.getVisibility() == View.GONE, 10000);

        Screens.tapLink(verify.voiceCodeView);
        AppTest.idleUntil(() -> "语音验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void oneKeyLoginIsUnavailableSoTheAppOffersSmsLogin() {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Starting the splash sets off the one-key setup, which fails in this environment; the
        // test waits for that state.
        AppTest.idleUntil(() -> OneKeyLoginHelper.getInstance().initStatus == OneKeyLoginHelper.OneKeyInitStatus.FAILED, 10000);
        assertFalse(OneKeyLoginHelper.getInstance().initialized);
        // Clears what the splash started, so the wait at the end sees only what initSdk starts.
        shadowOf(app()).clearNextStartedActivities();

        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.f9).getVisibility());
        // The one-key path itself, as the code screen's link takes it, ends at the SMS login.
        OneKeyLoginHelper.getInstance().initSdk(new OneKeyLoginCallback());
        // Other activities started on the way are passed over until a login screen is started.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(LoginActivity.class, 10000).getComponent().getClassName());
    }

    @Test
    public void signingOutFromAPageLeadsTheNextSignedInRouteToLogin() {
        signIn("13700137000");
        HomeActivity home = homeWithTabs();
        WebView page = ((com.dalbevio.smartwear.activity.WebTabFragment) app.core.feature.launch.main.TabFragmentManager.getCurrentFragment()).webView.webView;
        // The bridge the app registered on the current tab's page under FSW_NATIVE, called as the
        // page's script would call it.
        NativeJsBridge bridge = (NativeJsBridge) shadowOf(page).getJavascriptInterface("FSW_NATIVE");
        assertTrue(LoginManager.isLoggedIn());

        bridge.logout();
        AppTest.idleUntil(() -> !LoginManager.isLoggedIn(), 10000);
        // The same link now leads to login again, and the stub server still holds the account:
        // signing out does not remove it.
        assertNotNull(loginFromLink(home));
        assertNotEquals(null, CoreApi.users.get("13700137000"));
    }
}
