/*
 * Opens KeepAliveSettingActivity in two ways, by ARouter path from home and by a direct intent
 * with a request code. It then checks which system screens and request codes its buttons start,
 * and which screen back view R.id.dc starts before the page finishes.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keep-alive settings: opened by their route, their requests to the system, and where back
 * leads (106 back to the run, 107 to the watch's call page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class KeepAliveTest extends CoreTest {

    /**
     * Navigates by path with home as the context, then opens whichever screen the router started.
     */
    static KeepAliveSettingActivity byRoute() {
        ARouter.getInstance().build("/setting/keepalive").navigation(home());
        return openNext();
    }

    @Test
    public void theRouteOpensThePageAndItsButtonsAskTheSystem() {
        // Build.BRAND reads Xiaomi only while the page is created. It is restored in finally, so
        // later tests see the real brand even if opening fails.
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        KeepAliveSettingActivity page;
        try {
            page = byRoute();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
        assertEquals(page.getString(R.string.r9), ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.p8).getVisibility());

        // The battery button must request that battery optimizations be ignored, with request code
        // 105. A RESULT_OK answer changes its label to R.string.m9.
        page.findViewById(R.id.a2_).performClick();
        ShadowActivity.IntentForResult battery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        assertEquals(105, battery.requestCode);
        shadowOf(page).receiveResult(battery.intent, Activity.RESULT_OK, null);
        assertEquals(page.getString(R.string.m9), page.batteryOptimizationButton.getText().toString());

        // View R.id.a29 starts a request for result with code 108. View R.id.a2b opens the
        // autostart management screen named below by explicit class name.
        page.findViewById(R.id.a29).performClick();
        assertEquals(108, shadowOf(page).getNextStartedActivityForResult().requestCode);

        page.findViewById(R.id.a2b).performClick();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheRunOrTheCallPageByRequestCode() {
        // Code 106, with an outdoor running type and run id r1, must start RunningOutdoorActivity
        // with the same running_id and finish the page.
        Intent intent = new Intent(app(), KeepAliveSettingActivity.class).putExtra("requestCode", 106)
                .putExtra("running_type", RunningType.OUTDOOR.getCode()).putExtra("running_id", "r1");
        KeepAliveSettingActivity page = start(KeepAliveSettingActivity.class, intent);
        page.findViewById(R.id.dc).performClick();
        Intent run = shadowOf(page).getNextStartedActivity();
        assertTrue(run.getComponent().getClassName().endsWith("RunningOutdoorActivity"));
        assertEquals("r1", run.getStringExtra("running_id"));
        assertTrue(page.isFinishing());

        // Code 107 with no other extras leads back to DeviceDetailActivity.
        KeepAliveSettingActivity call = start(KeepAliveSettingActivity.class,
                new Intent(app(), KeepAliveSettingActivity.class).putExtra("requestCode", 107));
        call.findViewById(R.id.dc).performClick();
        assertTrue(shadowOf(call).getNextStartedActivity().getComponent().getClassName().endsWith("DeviceDetailActivity"));
    }
}
