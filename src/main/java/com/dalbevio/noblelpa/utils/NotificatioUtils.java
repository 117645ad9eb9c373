/*
 * Reads notification TLVs, sorts them into the cmcc, cucc or ctcc groups and sends them to their
 * servers. getNotification unwraps an optional BF37/BF27 envelope and takes the sequence value
 * (80), the 5A value and the FQDN (0C) out of BF2F to build a Notification. getNotificationList
 * reads the list from the device through ES10LocalTe, or from a JSON cache kept by ShareUtils
 * under "notifications". sendNotification posts the bytes of a notification to its FQDN through
 * NetConn. Failures give null or false instead of exceptions.
 */
package com.dalbevio.noblelpa.utils;

import android.content.Context;

import com.dalbevio.noblelpa.ble.DataTransmission;
import com.dalbevio.noblelpa.local.ES10LocalTe;
import com.dalbevio.noblelpa.model.Notification;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.tlv.TlvUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NotificatioUtils {
    /**
     * Each set holds the two-hex-digit codes for one operator tag. The sets do not overlap, so the
     * order of lookup does not change the result.
     */
    private static final HashSet<String> cmcc = new HashSet<String>() {{
        add("00");
        add("20");
        add("70");
        add("80");
    }};
    private static final HashSet<String> cucc = new HashSet<String>() {{
        add("10");
        add("60");
        add("90");
    }};
    private static final HashSet<String> ctcc = new HashSet<String>() {{
        add("30");
        add("11");
    }};
    private static final String TAG = "NotificatioUtils";

    /**
     * "cmcc", "cucc" or "ctcc" by the issuer digits of an ICCID as the card stores it, as
     * getNotification sorts notifications.
     */
    public static String getOperator(String iccid) {
        // Characters 4 and 5 are the third byte in hex. A code found in neither cucc nor ctcc
        // falls back to "cmcc". iccid must be at least 6 characters long.
        String code = iccid.substring(4, 6);
        return cucc.contains(code) ? "cucc" : ctcc.contains(code) ? "ctcc" : "cmcc";
    }

    /**
     * Returns the FQDN text from the 0C tag, or "" when that tag is present but empty. Returns
     * null when BF27 (inside a BF37 envelope), BF2F or 0C is missing, or when anything throws.
     */
    public static String getFQDN(Notification notification) {
        String fqdn = null;
        String notifictionHex = "";
        try {
            notifictionHex = notification.getNotificationValue();

            TlvUtils.builderTlvList(notifictionHex);

            if (notifictionHex.toUpperCase().startsWith("BF37")) {
                // A BF37 envelope is replaced by its BF27 value before the search.
                Tlv bf27Tv = TlvUtils.getTlv("BF27", notifictionHex);
                if (bf27Tv == null) {
                    return null;
                }
                notifictionHex = bf27Tv.getValue();
            }

            Tlv bf2fTv = TlvUtils.getTlv("BF2F", notifictionHex);
            if (bf2fTv == null) {
                return null;
            }

            // 0C is searched in the whole remaining hex, not only inside the value of BF2F.
            Tlv tlvFQDN = TlvUtils.getTlv("0C", notifictionHex);
            if (tlvFQDN == null) {
                return null;
            }
            String stringFQDNhex = tlvFQDN.getValue();
            if (stringFQDNhex.equals("")) {
                fqdn = "";
            } else {
                // An odd-length or non-hex value makes hexStringToBytes return null; new String
                // then throws and the catch returns null. The bytes are decoded with the platform
                // default charset.
                byte[] leaid = ByteUtils.hexStringToBytes(stringFQDNhex);
                fqdn = new String(leaid);
            }
        } catch (Exception e) {
            String info = "getFQDN: " + e.getCause();
            return null;
        }
        return fqdn;
    }

    /**
     * Returns null when BF27 (for a BF37 tag), BF2F, 80, 5A or 0C is missing, or on any exception.
     * A missing 0C throws at the toString call below and ends in the same catch.
     */
    public static Notification getNotification(Tlv tlv) {
        try {
            String tlvhex = tlv.getValue();
            if (tlv.getTag().equalsIgnoreCase("BF37")) {
                Tlv bf27Tv = TlvUtils.getTlv("BF27", tlvhex);
                if (bf27Tv == null) {
                    return null;
                }
                tlvhex = bf27Tv.getValue();
            }
            Tlv bf2fTv = TlvUtils.getTlv("BF2F", tlvhex);
            if (bf2fTv == null) {
                return null;
            }
            L.d("BF2F :" + bf2fTv);
            String bf2fvalue = bf2fTv.getValue();
            Tlv seq80Tv = TlvUtils.getTlv("80", bf2fvalue);
            if (seq80Tv == null) {
                return null;
            }

            L.d("80 :" + seq80Tv);
            String seq = seq80Tv.getValue();
            Tlv oisTv = TlvUtils.getTlv("5A", bf2fvalue);
            if (oisTv == null) {
                return null;
            }
            L.d("5A :" + oisTv);
            String stringOisValue = oisTv.getValue();
            // Takes the same third-byte code as getOperator and sorts it with the chain below,
            // which has the same cmcc fallback.
            String operator = stringOisValue.substring(4, 6);
            L.d(stringOisValue + "operator :" + operator);

            String fqdn = null;
            Tlv tlvFQDN = TlvUtils.getTlv("0C", bf2fvalue);
            L.d("0C :" + tlvFQDN.toString());
            L.d("0C :" + tlvFQDN);
            String stringFQDNhex = tlvFQDN.getValue();
            L.d("FQDN :" + stringFQDNhex);
            if (stringFQDNhex.equals("")) {
                fqdn = "";
            } else {
                byte[] leaid = ByteUtils.hexStringToBytes(stringFQDNhex);
                fqdn = new String(leaid);
                L.d("FQDN :" + fqdn);
            }
            String operatorTag;
            if (cmcc.contains(operator)) {
                operatorTag = "cmcc";
            } else if (cucc.contains(operator)) {
                operatorTag = "cucc";
            } else if (ctcc.contains(operator)) {
                operatorTag = "ctcc";
            } else operatorTag = "cmcc";

            // The stored value is the input TLV re-encoded from its tag and value, so any BF37
            // envelope is kept.
            return new Notification(operatorTag, TlvUtils.buildTlv(tlv.getTag(), tlv.getValue()), seq, fqdn);
        } catch (Exception e) {
            L.d("Exception:");
            L.d("Exception:" + L.getExceptionDetail(e));
            return null;
        }
    }

    /**
     * With readDevice true it always reads from the device and leaves the cache as it is.
     * Otherwise a non-empty cached JSON under "notifications" is returned without asking the
     * device. An empty cache triggers a device read, and a non-null result is stored as JSON. Any
     * exception clears the cache and returns null, so a later call with readDevice false reads the
     * device again.
     */
    public static Map<String, List<Notification>> getNotificationList(Context context, DataTransmission dataTransmission, boolean readDevice) {
        try {
            if (readDevice) {
                return ES10LocalTe.handleNotificationList(ES10LocalTe.retrieveNotificationList(dataTransmission));
            }

            String notificationsstr = (String) ShareUtils.getParam(context, "notifications", "");
            if (null == notificationsstr || notificationsstr.equals("")) {
                Map<String, List<Notification>> notificationMap = ES10LocalTe.handleNotificationList(ES10LocalTe.retrieveNotificationList(dataTransmission));
                if (notificationMap != null) {
                    ShareUtils.setParam(context, "notifications", new Gson().toJson(notificationMap));
                }
                return notificationMap;
            } else {
                Type type =
                        new TypeToken<Map<String, List<Notification>>>() {
                        }.getType();
                Map<String, List<Notification>> myMapBean = new Gson().fromJson(notificationsstr, type);
                return myMapBean;
            }
        } catch (Exception e) {
            ShareUtils.setParam(context, "notifications", "");
            String info = "getNotificationList: " + e.getCause();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty FQDN counts as sent without any network call. A null FQDN or any exception leaves
     * the result false. tryTime is passed on to NetConn unchanged.
     */
    public static boolean sendNotification(Notification notification, int tryTime) {
        boolean succ = false;
        try {
            String curhost = notification.getFQDN();
            L.d("****************FQDN:" + curhost);
            if (curhost.equals("")) {
                succ = true;
            } else {
                String curPendingNotification = notification.getNotificationValue();
                succ = NetConn.getInstance().handleNotification(ByteUtils.hexStringToBytes(curPendingNotification), curhost, tryTime);
            }
        } catch (Exception e) {
            String info = "sendNotification: " + e.getCause();
            e.printStackTrace();
        }
        return succ;
    }
}
