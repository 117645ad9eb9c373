/*
 * Checks single rules that the start and the session depend on: the start-up gate's queue, cookies
 * kept across jar instances, how upgrade flags map to a status, sign-out when the server forgets a
 * session, and which links the scheme router refuses. The tests call the classes directly, except
 * the session test, which signs in and opens home so the refresh has an activity.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevio.framework.network.cookie.PersistentCookieJar;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.api.entity.UpgradeData;
import com.google.gson.Gson;

import org.junit.Test;
import shared.core.app.config.AppConfig;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.feature.launch.login.LoginManager;
import app.core.feature.session.UserSessionManager;
import lib.common.app.upgrade.UpgradeChecker;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import shared.core.app.startup.StartupGate;
import shared.core.framework.scheme.SchemeRouter;
import stub.server.CoreApi;

/**
 * Rules the start and the session rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends CoreTest {

    @Test
    public void theGateHoldsStartUpWorkUntilConsentThenRunsItInOrder() {
        // Tasks posted before open() are held. open() runs them in the order they were posted, and
        // a task posted afterwards runs at once, so the list ends config, network, later.
        StartupGate gate = new StartupGate();
        List<String> ran = new ArrayList<>();
        gate.post(() -> ran.add("config"));
        gate.post(() -> ran.add("network"));
        assertTrue(ran.isEmpty());

        gate.open();
        gate.post(() -> ran.add("later"));
        assertEquals(List.of("config", "network", "later"), ran);
    }

    @Test
    public void cookiesOutliveTheJarUntilTheyExpire() {
        // Both jars read one preferences file, so the second jar plays the app after a restart.
        SharedPreferences prefs = app().getSharedPreferences("cookies-test", Context.MODE_PRIVATE);
        HttpUrl url = HttpUrl.get(AppConfig.getInstance().getBaseUrl() + "user/otpLogin");
        PersistentCookieJar jar = new PersistentCookieJar(prefs);
        // One cookie has no expiry and one has a Max-Age of one second. The restarted jar must
        // load both for another path under Path=/, read straight away with no wait.
        jar.saveFromResponse(url, List.of(Cookie.parse(url, "token=t1; Path=/; HttpOnly"),
                Cookie.parse(url, "old=x; Path=/; Max-Age=1")));

        PersistentCookieJar restarted = new PersistentCookieJar(prefs);
        assertEquals("t1", restarted.get("token"));
        assertEquals(2, restarted.loadForRequest(HttpUrl.get(AppConfig.getInstance().getBaseUrl() + "gateway/appInit")).size());
        // A later response with Max-Age=0 removes the stored cookie.
        restarted.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "old=x; Path=/; Max-Age=0")));
        assertNull(restarted.get("old"));
    }

    @Test
    public void theUpgradeOfferIsOptionalOrCompulsoryByItsFlags() {
        // A null answer gives STATUS_NONE, and so does flag 0 whatever force says. With flag 1,
        // force 0 gives STATUS_OPTIONAL and force 1 gives STATUS_FORCE.
        UpgradeChecker.update(null);
        assertEquals(UpgradeChecker.STATUS_NONE, UpgradeChecker.status);
        UpgradeChecker.update(new Gson().fromJson("{\"flag\":1,\"force\":0}", UpgradeData.class));
        assertEquals(UpgradeChecker.STATUS_OPTIONAL, UpgradeChecker.status);
        UpgradeChecker.update(new Gson().fromJson("{\"flag\":1,\"force\":1}", UpgradeData.class));
        assertEquals(UpgradeChecker.STATUS_FORCE, UpgradeChecker.status);
        UpgradeChecker.update(new Gson().fromJson("{\"flag\":0,\"force\":1}", UpgradeData.class));
        assertEquals(UpgradeChecker.STATUS_NONE, UpgradeChecker.status);
    }

    @Test
    @Config(application = AgreedEarlierApp.class)
    public void aSessionTheBackendNoLongerKnowsSignsTheUserOut() {
        // After sign-in, the server's sessions are emptied, so the refresh meets a session the
        // server no longer has. The test waits up to 10 s for the login flag to clear, and then
        // the stored user must be null.
        signIn("13600136000");
        CoreApi.sessions.clear();
        UserSessionManager.getInstance().refresh(home());
        AppTest.idleUntil(() -> !LoginManager.isLoggedIn(), 10000);
        assertNull(UserSessionManager.getInstance().user);
    }

    @Test
    public void linksOfOtherSchemesOrWithoutATargetAreNotOpened() {
        assertFalse(SchemeRouter.getInstance().route(app(), "otherapp://setting/keepalive"));
        assertFalse(SchemeRouter.getInstance().route(app(), "fosunwear://web"));
        assertFalse(SchemeRouter.getInstance().route(app(), ""));
    }
}
