/*
 * Checks, without the radio or a page, the pure rules that forwarding and the monitor pages use.
 * These are the hex encoding and 255-byte cut of message text, keyword matching, change tracking
 * of an app against the manager's saved copy, and the reading of watch settings whose sections
 * carry their JSON as a string. The change-tracking test replaces the app list held by the shared
 * manager singleton.
 */
package com.dalbevio.smartwear.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbevio.smartwear.monitor.api.entity.WatchSettingData;
import com.dalbevio.smartwear.monitor.ble.BleMsg;
import com.dalbevio.smartwear.monitor.ble.NotifyListenerService;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.core.wear.monitor.MonitorManager;

/** The rules the monitor pages and the forwarding rest on. */
public class MonitorRulesTest {
    @Test
    public void messageTextIsUtf8HexCutWholeAt255Bytes() {
        // The value is written as hex padded to the given byte count, so 10 in two bytes gives
        // four digits.
        assertEquals("000A", BleMsg.toHexString(10, 2));
        assertEquals("E4BDA0", BleMsg.toHex("你"));
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longText.append("你");
        }
        // 85 characters of 3 bytes fit in 255; the 86th is dropped whole.
        assertEquals(255 * 2, BleMsg.toHex(longText.toString()).length());
        // The title argument of a message goes through the same cut.
        assertEquals(255 * 2, new BleMsg("p", longText.toString(), "").getTitle().length());
        assertEquals("", BleMsg.toHex(null));
    }

    @Test
    public void keywordsDecideWhatIsForwarded() {
        MonitorApp app = new MonitorApp();
        // An app with no keywords forwards any text; once it has keywords, the text needs to
        // contain only one of them, here the second.
        assertTrue(NotifyListenerService.matches(app, "任何消息"));
        app.addFilter("快递");
        app.addFilter("会议");
        assertTrue(NotifyListenerService.matches(app, "明天会议改到三点"));
        assertFalse(NotifyListenerService.matches(app, "晚上吃饭吗"));
    }

    @Test
    public void anAppIsModifiedUntilTheServerHasItsSettings() {
        MonitorApp app = new Gson().fromJson("{\"packageName\":\"rules.app\",\"status\":1,\"filters\":[\"a\"],\"appPackageName\":[\"x\"]}", MonitorApp.class);
        MonitorManager manager = MonitorManager.getInstance();
        manager.setApps(Collections.singletonList(app));
        // A Gson round trip gives a separate object, so the checks below compare apps by content,
        // not by identity.
        MonitorApp edited = new Gson().fromJson(new Gson().toJson(app), MonitorApp.class);
        assertFalse(manager.isModified(edited));
        edited.setStatus(2);
        assertTrue(manager.isModified(edited));
        edited.setStatus(1);
        edited.addFilter("b");
        assertTrue(manager.isModified(edited));
        manager.markSaved(edited);
        assertFalse(manager.isModified(edited));
        // The app is found by "x", the entry in its appPackageName list, not by its packageName.
        assertEquals(edited, manager.findByPackage("x"));
    }

    @Test
    public void watchSettingsAreReadFromTheirSections() {
        // Each section's params value is itself a JSON string, escaped twice here, which the
        // getters parse.
        WatchSettingData data = new Gson().fromJson("{\"resultData\":{"
                + "\"cloudMsgSetting\":{\"params\":\"{\\\"vibrate\\\":5,\\\"keepScreen\\\":15}\"},"
                + "\"clockReminder\":{\"params\":\"{\\\"clockList\\\":[{\\\"label\\\":\\\"起床\\\",\\\"hour\\\":7}]}\"}}}", WatchSettingData.class);
        assertEquals(5, data.getVibrateTime());
        assertEquals(15, data.getKeepScreenTime());
        assertEquals(Arrays.asList("起床"), Arrays.asList(data.getClockReminder().get(0).getLabel()));
        // Missing sections: unknown times, no alarms, the default bed and wake times.
        WatchSettingData empty = new Gson().fromJson("{\"resultData\":{}}", WatchSettingData.class);
        assertEquals(-1, empty.getVibrateTime());
        assertTrue(empty.getClockReminder().isEmpty());
        assertEquals(22, empty.getSleepWakeupTime().getSleepHour());
    }
}
