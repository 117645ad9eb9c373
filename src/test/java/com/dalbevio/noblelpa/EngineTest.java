package com.dalbevio.noblelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
    private EsimCard card;
    private BleReference ble;
    private final List<Integer> stages = new ArrayList<>();
    private volatile String result;

    @Before
    public void setUp() {
        AppTest.server();
        card = EsimCard.withTestProfile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ble = BleReference.getInstance(activity, (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE));
        ble.setBleCallback((device, state) -> { });
        ble.connect(EsimWatch.install(card));
        AppTest.idleUntil(() -> ble.getConnectionState() == 2, 5000);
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
        String[] code = EsimApi.smdp.activationCode("CMCC-0001").split("\\$");
        SmdpLocalCommand.setMid(code[2]);
        NetConn.setSmdpDp(code[1]);
        new Thread(() -> SmdpServerTe.getInstance().certificationProcess()).start();
        AppTest.idleUntil(() -> result != null, 60000);

        assertEquals("success", result);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 8, 9, 10, 12), stages);
        List<Profile> profiles = AppTest.onWorker(() -> LPATe.getInstance().listProfile(ble));
        assertEquals("98680021436587090011", profiles.get(1).getICCID());
        assertTrue(card.notifications.isEmpty());
    }
}
