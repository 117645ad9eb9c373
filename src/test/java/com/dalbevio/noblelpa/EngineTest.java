/*
 * Runs the eSIM engine end to end under Robolectric, against a simulated watch card and a stub
 * SM-DP+ server. setUp links the card through EsimWatch and re-initialises SmdpServerTe with a
 * callback that stores the final result and every reported stage code. The download tests start
 * the flow on a background thread and poll result. Profile and notification calls go through
 * AppTest.onWorker. Each test then checks the card's profile list and the server's notification
 * count.
 */
package com.dalbevio.noblelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.net.NetConnCtcc;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;
import com.dalbevio.smartwear.testing.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stub.server.EsimApi;
import stub.watch.EsimCard;

/**
 * The engine's jobs against the watch's eUICC stand-in and the SM-DP+ stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh card that holds
     * only its factory profile.
     */
    private final EsimCard card = EsimWatch.cardWithTestProfile();
    private BleReference ble;
    /**
     * Stage codes, in the order OnProcessChanged reported them.
     */
    private final List<Integer> stages = new ArrayList<>();
    /**
     * Written by the callback on the download thread and polled by WatchRadio.waitFor on the test
     * thread; null means the flow has not finished yet.
     */
    private volatile String result;

    @Before
    public void setUp() {
        AppTest.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ble = EsimWatch.link(activity, card);
        // Initialised before every test, so the object from getInstance uses this test's activity,
        // link and callback.
        SmdpServerTe.getInstance().init(activity, ble, new SmdpServerTe.DownloadProfileCallback() {
            @Override
            public void OnSuccessed() {
                result = "success";
            }

            @Override
            public void OnFailed(String msg) {
                result = msg;
            }

            @Override
            public void OnProcessChanged(int code) {
                stages.add(code);
            }
        });
    }

    @Test
    public void downloadRunsEveryStageAndInstallsTheProfile() {
        // The activation code's fields are separated by $, which is escaped because split takes a
        // regex: index 1 is the SM-DP+ address and index 2 the matching ID, both loaded into
        // static state before the flow starts.
        String[] code = EsimApi.smdp.activationCode("CMCC-0001").split("\\$");
        SmdpLocalCommand.setMid(code[2]);
        NetConn.setSmdpDp(code[1]);
        // The flow runs on its own thread and reports through the callback, while the test waits
        // up to 60000 ms for result to be set.
        new Thread(() -> SmdpServerTe.getInstance().certificationProcess()).start();
        WatchRadio.waitFor(() -> result != null, 60000);

        assertEquals("success", result);
        // The order must match exactly: this path reports ten stages and skips 7 and 11.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 8, 9, 10, 12), stages);
        List<Profile> profiles = AppTest.onWorker(() -> LPATe.getInstance().listProfile(ble));
        // Index 1, because the new profile is listed after the factory profile at index 0.
        assertEquals("98680021436587090011", profiles.get(1).getICCID());
        assertTrue("the install notification was sent and removed", card.notifications.isEmpty());
    }

    @Test
    public void telecomFlowInstallsAPackageWithoutReplaceSessionKeys() {
        String[] code = EsimApi.smdp.activationCode("CTCC-0001").split("\\$");
        SmdpLocalCommand.setMid(code[2]);
        // The telecom flow reads its server address from NetConnCtcc rather than NetConn, and it
        // starts with certificationProcessCtcc.
        NetConnCtcc.setSmdpDp(code[1]);
        new Thread(() -> SmdpServerTe.getInstance().certificationProcessCtcc()).start();
        WatchRadio.waitFor(() -> result != null, 60000);

        assertEquals("success", result);
        // Two profiles: the factory one plus the package just installed.
        assertEquals(2, card.profiles.size());
    }

    @Test
    public void profilesAreEnabledDisabledDeletedAndTheirNotificationsDelivered() {
        EsimCard.Profile second = new EsimCard.Profile();
        second.iccid = "98681032547698103254";
        second.smdpAddress = EsimApi.smdp.address;
        card.profiles.add(second);
        int delivered = EsimApi.smdp.notifications.size();

        // The factory profile can't be deleted: the call answers 02 and the card keeps it, unlike
        // the 9000 answers of the calls below.
        assertEquals("02", AppTest.onWorker(() -> LPATe.deleteProfile(null, "98680000000000000010", ble)));
        assertEquals("9000", AppTest.onWorker(() -> LPATe.enableProfile(null, second.iccid, ble)));
        // After the second profile is enabled, the factory profile reads state 0 and the second
        // reads state 1.
        assertEquals(List.of(0, 1), List.of(card.profiles.get(0).state, second.state));
        assertEquals("9000", AppTest.onWorker(() -> LPATe.disableProfile(null, second.iccid, ble)));
        assertEquals("9000", AppTest.onWorker(() -> LPATe.deleteProfile(null, second.iccid, ble)));
        assertEquals(1, card.profiles.size());

        // A one-element array, so the anonymous callback can set a flag that the test reads
        // afterwards.
        boolean[] finished = {false};
        AppTest.onWorker(() -> {
            LPATe.handleNotification(null, ble, new LPATe.NotificationCallback() {
                public void onFailed(int code) {
                }

                public void onFinished() {
                    finished[0] = true;
                }

                public void onProgress(int percent) {
                }
            });
            // onWorker needs a value back, so the block returns null.
            return null;
        });
        // The flag is checked without waiting, so onFinished must already have run by the time
        // onWorker returns.
        assertTrue(finished[0]);
        assertTrue(card.notifications.isEmpty());
        // The factory profile has no notification address: only the second's three go out.
        assertEquals(delivered + 3, EsimApi.smdp.notifications.size());
    }
}
