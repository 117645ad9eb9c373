/*
 * One Robolectric test that walks ESIMActivity end to end. The network points at the local test
 * server, and a watch whose card holds one test profile is installed and paired. Picking the first
 * device in ScanReferenceActivity links the watch, and the list button fills one profile row. A
 * call to the ICMCCRemoteService binder, made as if from an operator package, then downloads a
 * second profile, which the page shows with its status and ICCID.
 */
package com.dalbevio.smartwear.esim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.server.ICMCCRemoteService;
import com.cmcc.server.IOpenMultiSim;
import com.cmcc.server.IServiceBinder;
import com.dalbevio.noblelpa.utils.ShareUtils;
import com.dalbevio.smarthealth.ESIMActivity;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smarthealth.bleesim.ScanReferenceActivity;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;
import com.dalbevio.smartwear.testing.WatchRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import app.core.framework.AppSettingsNavigator;
import stub.server.EsimApi;
import stub.watch.EsimCard;

/**
 * The stand-alone eSIM page: it links the picked watch, lists its profiles and shows a download
 * an operator app made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalbevio.smartwear.core.CoreTest.AgreedEarlierApp.class)
public class EsimPageTest {
    @Test
    public void thePageLinksTheWatchListsItsProfilesAndShowsADownload() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppSettingsNavigator.initNetwork(app, "http://127.0.0.1:" + AppTest.server().port() + "/");
        // The card starts with one profile, which is why the list later waits for exactly one row.
        EsimCard card = EsimWatch.cardWithTestProfile();
        EsimWatch.install(card);
        WatchRadio.pairedBefore();

        ESIMActivity page = Robolectric.buildActivity(ESIMActivity.class).setup().get();
        page.findViewById(R.id.ble_btn).performClick();
        // The ble button starts the picker for a result. The captured intent builds the picker and
        // later carries its result back.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ScanReferenceActivity picker = Robolectric.buildActivity(ScanReferenceActivity.class, pick).setup().get();
        ListView devices = picker.findViewById(R.id.esim_devices);
        // Clicking the first device row sets the picker's result, which receiveResult delivers to
        // the page.
        devices.performItemClick(null, 0, 0);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView status = page.findViewById(R.id.tv_connect_status);
        WatchRadio.waitFor(() -> "连接成功，请进行下一步".contentEquals(status.getText()), 5000);

        page.findViewById(R.id.list_btn).performClick();
        LinearLayout rows = page.findViewById(R.id.linearlist);
        WatchRadio.waitFor(() -> rows.getChildCount() == 1, 20000);

        // "esimConfirm" is set to true before the download request.
        ShareUtils.setParam(app, "esimConfirm", true);
        // Uid 10101 is mapped to the operator package and set as the Binder calling uid, so the
        // service sees the call as coming from that package.
        shadowOf(app.getPackageManager()).setPackagesForUid(10101, "com.greenpoint.android.mc10086.activity");
        ShadowBinder.setCallingUid(10101);
        // The service is created and bound in place; its binder hands out the per-package
        // IOpenMultiSim.
        IServiceBinder gate = (IServiceBinder) Robolectric.buildService(ICMCCRemoteService.class).create().get().onBind(new Intent());
        // The signature covers the code plus the 7 passed as the second argument, using the
        // operator's key, so the number signed and the number sent must match.
        String code = EsimApi.smdp.activationCode("CMCC-0005");
        ((IOpenMultiSim) gate.getServiceBinder("com.greenpoint.android.mc10086.activity"))
                .downloadEsimProfile(code, 7, EsimApi.sign(EsimApi.operatorKeys.get("cmcc"), code + 7));
        // Waits up to 60 s for the downloaded profile to appear as the second row.
        WatchRadio.waitFor(() -> rows.getChildCount() == 2, 60000);

        assertEquals("运营商下载成功，请进行下一步", ((TextView) page.findViewById(R.id.tv_download_status)).getText().toString());
        assertEquals("89860012345678900015", ((TextView) rows.getChildAt(1).findViewById(R.id.iccid_tv)).getText().toString());
    }
}
