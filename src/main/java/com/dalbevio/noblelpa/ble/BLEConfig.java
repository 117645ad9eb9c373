/*
 * Holds Bluetooth LE settings. There are three default GATT UUIDs in static fields and a lazily
 * created singleton. The singleton stores and reads the protocol name and three UUID strings
 * through ShareUtils under fixed hh_ keys, and each getter casts the result back to String.
 */
package com.dalbevio.noblelpa.ble;

import android.content.Context;

import com.dalbevio.noblelpa.utils.ShareUtils;

import java.util.UUID;

public class BLEConfig {
    public static final String BLE_GENERAL = "general";
    public static final String BLE_UNISOC = "unisoc";
    /**
     * These fields are public and non-final, so any code can replace the defaults at runtime. They
     * follow the Bluetooth base UUID pattern, differing only in the 16-bit part.
     */
    public static UUID UUID_SERVICE = UUID.fromString("000038c2-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARNOTIFY = UUID.fromString("000038d2-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARWRITE = UUID.fromString("000038e2-0000-1000-8000-00805f9b34fb");

    private BLEConfig() {

    }

    public static BLEConfig getInstance() {
        return BLEConfigHolder.instance;
    }

    /**
     * The JVM creates instance when this holder class first loads, on the first getInstance call.
     * Class initialization runs once even under concurrent calls.
     */
    public static class BLEConfigHolder {
        public static final BLEConfig instance = new BLEConfig();

        private BLEConfigHolder() {

        }
    }

    public void setProtocol(Context context, String model) {
        ShareUtils.setParam(context, "hh_ble_check", model);
    }

    /**
     * Falls back to BLE_GENERAL when nothing is stored under hh_ble_check.
     */
    public String getProtocol(Context context) {
        return (String) ShareUtils.getParam(context, "hh_ble_check", BLE_GENERAL);
    }

    public void setNotifyUUID(Context context, String model) {
        ShareUtils.setParam(context, "hh_notify_uuid", model);
    }

    /**
     * Returns an empty string when no UUID was stored, and UUID.fromString throws on that value.
     */
    public String getNotifyUUID(Context context) {
        return (String) ShareUtils.getParam(context, "hh_notify_uuid", "");
    }

    public void setServiceUUID(Context context, String model) {
        ShareUtils.setParam(context, "hh_service_uuid", model);
    }

    public String getServiceUUID(Context context) {
        return (String) ShareUtils.getParam(context, "hh_service_uuid", "");
    }

    public void setWriteUUID(Context context, String model) {
        ShareUtils.setParam(context, "hh_write_uuid", model);
    }

    public String getWriteUUID(Context context) {
        return (String) ShareUtils.getParam(context, "hh_write_uuid", "");
    }
}
