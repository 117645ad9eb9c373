package com.dalbevio.smartwear.esim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;
import com.fuyunhealth.guard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.framework.AppSettingsNavigator;
import stub.watch.EsimCard;
import stub.watch.Watch;

/**
 * The eSIM pages' jobs, from the welcome page on, against the watch and SM-DP+ stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EsimScreensTest {
    private final EsimCard card = EsimCard.withTestProfile();
    private Application app;
    private BluetoothDevice watch;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        AppSettingsNavigator.initNetwork(app, "http://127.0.0.1:" + AppTest.server().port() + "/");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        watch = EsimWatch.install(card);
    }

    @Test
    public void startingESimGuidesFindsPairsAndLinksTheWatchThenSetsItUp() {
        Intent start = new Intent(app, ESimStartBleActivity.class).putExtra("personId", "1").putExtra("sn", "SN0001")
                .putExtra("bleName", Watch.get().name);
        ESimStartBleActivity welcome = Robolectric.buildActivity(ESimStartBleActivity.class, start).setup().get();
        welcome.findViewById(R.id.e9).performClick();

        ESimGuideActivity guide = next(welcome, ESimGuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.dj).getVisibility());
        guide.findViewById(R.id.dk).performClick();
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        ESimBleSearchActivity search = next(welcome, ESimBleSearchActivity.class);
        AppTest.idleUntil(() -> search.scanTimer != null, 5000);
        EsimWatch.found(app, watch);
        AppTest.idleUntil(() -> search.scanState == 3, 5000);
        search.findViewById(R.id.es).performClick();
        EsimWatch.bond(app, watch);

        ESimBleActivity link = next(search, ESimBleActivity.class);
        AppTest.idleUntil(() -> link.findViewById(R.id.en).getVisibility() == View.VISIBLE, 5000);
        link.findViewById(R.id.en).performClick();
        AppTest.idleUntil(() -> link.actionButton.isEnabled(), 5000);
        assertEquals(app.getString(R.string.md), ((TextView) link.findViewById(R.id.a03)).getText().toString());
        link.findViewById(R.id.dw).performClick();
        AppTest.idleUntil(() -> shadowOf(link).peekNextStartedActivity() != null, 30000);

        assertEquals(ESimServiceListActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ESimSdk.getInstance().profiles.size());
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        AppTest.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
