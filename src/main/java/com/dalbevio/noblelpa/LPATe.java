package com.dalbevio.noblelpa;

import android.content.Context;
import android.util.Base64;

import com.dalbevio.noblelpa.ble.DataTransmission;
import com.dalbevio.noblelpa.bean.EsimProfile;
import com.dalbevio.noblelpa.local.ES10LocalTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Notification;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.tlv.TlvUtils;
import com.dalbevio.noblelpa.uicc.ResponseAPDU;
import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.NotificatioUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The LPA's face to the watch: reads the device's IMEI, IMSI, model and EID, lists the eUICC's
 * profiles, enables, disables and deletes them, and reports pending notifications.
 * IMEI, IMSI and model are asked of the watch as text requests on the same link as the APDUs.
 */
public class LPATe {
    private static final String TAG = "LPATe";
    /** ProfileInfoListRequest asking for each profile's ICCID (5A) and state (9F70). */
    private static final String PROFILE_LIST = "BF2D055C035A9F70";
    private static final LPATe instance = new LPATe();

    public static LPATe getInstance() {
        return instance;
    }

    public interface NotificationCallback {
        void onFailed(int code);

        void onFinished();

        void onProgress(int percent);
    }

    public String getImei(DataTransmission transmission) {
        return ask(transmission, "imei");
    }

    public String getImsi(DataTransmission transmission) {
        return ask(transmission, "imsi");
    }

    public String getModel(DataTransmission transmission) {
        return ask(transmission, "model");
    }

    public String getEid(DataTransmission transmission) {
        byte[] eid = ES10LocalTe.getEID(transmission);
        return eid == null ? "" : ByteUtils.bytesToHexString(eid);
    }

    /**
     * The watch's profiles as EsimProfile (a Profile), or null when the card can't be read.
     */
    @SuppressWarnings("unchecked")
    public <T extends Profile> List<T> listProfile(DataTransmission transmission) {
        try {
            ResponseAPDU resp = ES10LocalTe.execute(transmission, PROFILE_LIST);
            if (resp == null || resp.getStatusWord() != (short) 0x9000 || !resp.hasData()) {
                return null;
            }
            List<T> profiles = new ArrayList<>();
            Tlv list = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes())).get(0);
            Tlv ok = TlvUtils.getTlv("A0", list.getValue());
            if (ok == null) {
                return null;
            }
            for (Tlv info : TlvUtils.builderTlvList(ok.getValue())) {
                Tlv iccid = TlvUtils.getTlv("5A", info.getValue());
                Tlv state = TlvUtils.getTlv("9F70", info.getValue());
                EsimProfile profile = new EsimProfile();
                profile.setICCID(iccid == null ? "" : iccid.getValue());
                profile.setState(state == null ? Profile.DISABLED : Integer.parseInt(state.getValue(), 16));
                profiles.add((T) profile);
            }
            return profiles;
        } catch (Exception e) {
            L.d(TAG, "listProfile: " + L.getExceptionDetail(e));
            return null;
        }
    }

    public static String enableProfile(Context context, String iccid, DataTransmission transmission) {
        return profileCommand(transmission, SmdpLocalCommand.getEnable(iccid));
    }

    public static String disableProfile(Context context, String iccid, DataTransmission transmission) {
        return profileCommand(transmission, SmdpLocalCommand.getDisable(iccid));
    }

    public static String deleteProfile(Context context, String iccid, DataTransmission transmission) {
        return profileCommand(transmission, SmdpLocalCommand.getDelete(iccid));
    }

    /**
     * Reads the card's pending notifications, sends each to its SM-DP+ and, once delivered,
     * removes it from the card.
     */
    public static void handleNotification(Context context, DataTransmission transmission, NotificationCallback callback) {
        Map<String, List<Notification>> map = NotificatioUtils.getNotificationList(context, transmission, true);
        if (map == null) {
            callback.onFailed(1);
            return;
        }
        List<Notification> all = new ArrayList<>();
        for (List<Notification> list : map.values()) {
            all.addAll(list);
        }
        for (int i = 0; i < all.size(); i++) {
            Notification notification = all.get(i);
            if (!NotificatioUtils.sendNotification(notification, Base64.NO_WRAP)) {
                callback.onFailed(2);
                return;
            }
            String seq = "80" + ByteUtils.getLc(notification.getSequenceNum().length() / 2) + notification.getSequenceNum();
            if (ES10LocalTe.removeNotificationFromList(transmission, "BF30" + ByteUtils.getLc(seq.length() / 2) + seq) == null) {
                callback.onFailed(3);
                return;
            }
            callback.onProgress((i + 1) * 100 / all.size());
        }
        callback.onFinished();
    }

    /**
     * The status word when the card did the operation, else the card's result code ("" when it
     * did not answer).
     */
    private static String profileCommand(DataTransmission transmission, String command) {
        ResponseAPDU resp = ES10LocalTe.execute(transmission, command);
        if (resp == null) {
            return "";
        }
        String sw = ByteUtils.bytesToHexString(resp.getStatusWordBytes());
        if (resp.hasData()) {
            Tlv response = TlvUtils.builderTlvList(ByteUtils.bytesToHexString(resp.getDataBytes())).get(0);
            Tlv result = TlvUtils.getTlv("80", response.getValue());
            if (result != null && !"00".equals(result.getValue())) {
                return result.getValue();
            }
        }
        return sw;
    }

    /**
     * A text request to the watch; its text answer, or "" when the watch gave none.
     */
    private String ask(DataTransmission transmission, String what) {
        byte[] answer = transmission.transmit(what.getBytes(StandardCharsets.US_ASCII));
        if (answer == null || "FFFF".equals(ByteUtils.bytesToHexString(answer))) {
            return "";
        }
        return new String(answer, StandardCharsets.US_ASCII).trim();
    }
}
