/*
 * Same kind of ES9+ client as NetConn, but it has its own static host, base URL and singleton, so
 * setting the host in one class has no effect on the other. Every byte argument is Base64-encoded
 * with NO_WRAP, and the same JSON object is both logged and posted. The four request methods post
 * through OKHttpUtils, parse the reply with NetAnalytic, and make up to RE attempts when an
 * exception is thrown, falling back to an empty Netable.
 */
package com.dalbevio.noblelpa.net;

import android.app.Activity;
import android.util.Base64;

import com.dalbevio.noblelpa.model.Netable;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.OKHttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国电信接口
 */
public class NetConnCtcc {
    /**
     * Host used only by this class. setSmdpDp must run first so that SMDP_SERVER contains it.
     */
    private static String SMDP_DP = "";
    /**
     * Cached base URL, rebuilt only by setSmdpDp.
     */
    private static String SMDP_SERVER = "https://" + SMDP_DP + "/gsma/rsp2/es9plus/";
    private final String TAG = "NetConnection";
    private final int RE = 3;
    private static final String initAuth = "initiateAuthentication";
    private static final String authClient = "authenticateClient";
    private static final String boundProPack = "getBoundProfilePackage";
    private static final String handlerNo = "handleNotification";
    private static final String cancelSession = "cancelSession";

    private NetAnalytic mInfoAnalysis = null;

    private static final JSONObject header = new JSONObject();
    private String parameters = null;
    public Activity context;

    static {
        // Runs once at class load and puts two fixed fields into header.
        try {
            header.put("functionRequesterIdentifier", "1.1.1.2");
            header.put("functionCallIdentifier", "060eec08-a128-4199-b89e-a6f43d47c1f9");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private NetConnCtcc() {
        mInfoAnalysis = new NetAnalytic();
    }

    /**
     * Holder idiom: the single NetConnCtcc is built on the first call to getInstance, under the
     * JVM's thread-safe class initialisation.
     */
    public static class VerificationHolder {
        public final static NetConnCtcc instance = new NetConnCtcc();

        private VerificationHolder() {}
    }

    public static NetConnCtcc getInstance() {
        return VerificationHolder.instance;
    }

    public static String getSmdpDp() {
        return SMDP_DP;
    }

    /**
     * Keeps SMDP_SERVER in step with the host. Each request attempt reads SMDP_SERVER again, so a
     * change applies from the next attempt.
     */
    public static void setSmdpDp(String smdpDp) {
        SMDP_DP = smdpDp;
        SMDP_SERVER = "https://" + SMDP_DP + "/gsma/rsp2/es9plus/";
    }

    public void init(Activity context) {
        this.context = context;
    }

    // Returns one empty list per given city
    public ArrayList<ArrayList<Netable>> getCityInfo(ArrayList<Netable> citys) {
        ArrayList<ArrayList<Netable>> netAbleList = new ArrayList();
        int i = 0;
        // citys must not be null, and 2 entries give an outer list of 2 new empty lists.
        int len = citys.size();
        while (i < len) {
            ArrayList<Netable> baseStations = new ArrayList<>();
            parameters = "api/city_info";
            netAbleList.add(baseStations);
            i++;
        }
        return netAbleList;
    }

    //    Initialization certification
    public Netable initiateAuthentication(byte[] challenge, byte[] info, String smdpAddress) {
        Netable netable = new Netable();
        L.d(TAG, "initiateAuthentication: " + "---------");
        // r counts failed attempts, and rt is cleared on the first parsed reply. After RE failures
        // the empty Netable created above is returned.
        byte r = 0;
        boolean rt = true;
        while (rt && r < RE) {
            JSONObject jsonObject = new JSONObject();
            try {
                // NO_WRAP keeps each Base64 value on one line inside the JSON string, with no
                // newlines.
                jsonObject.put("euiccChallenge", new String(Base64.encode(challenge, Base64.NO_WRAP)));
                jsonObject.put("euiccInfo1", new String(Base64.encode(info, Base64.NO_WRAP)));
                jsonObject.put("smdpAddress", smdpAddress);
                L.d(TAG, "initiateAuthentication: " + jsonObject);
                L.d(TAG, "initiateAuthentication: " + SMDP_SERVER + initAuth);
                String result = null;
                result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + initAuth);
                L.d("4.3.1 result::", "initiateAuthentication: " + result);
                // An exception from jsonObj is caught below in the same way as a network failure,
                // so a reply that cannot be parsed is fetched again.
                netable = mInfoAnalysis.jsonObj(result);
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "initiateAuthentication: 异常--" + e.getMessage());
                L.d("4.3.1 result::initiateAuthentication: " + e.getMessage());
            }
        }
        return netable;
    }

    //认证远程
    public Netable authenticateClient(String smdpSigned2, String transactionId, byte[] smdpSignature1) {
        Netable netable = new Netable();
        L.d(TAG, "authenticateClient: " + "-------------");
        byte r = 0;
        boolean rt = true;
        while (rt && r < RE) {
            L.d(TAG, "authenticateClient: ");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transactionId", transactionId);
                // Only transactionId and the encoded byte array are posted.
                jsonObject.put("authenticateServerResponse", new String(Base64.encode(smdpSignature1, Base64.NO_WRAP)));
                L.d(TAG, "authenticateClient: " + "开始验证");
                L.d(TAG, "authenticateClient: " + jsonObject);
                L.d(TAG, "authenticateClient: " + SMDP_SERVER + authClient);
                String result = null;
                result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + authClient);
                L.d(TAG, "authenticateClient: " + result);
                L.d("4.3.2 result::", "authenticateClient: " + result);
                netable = mInfoAnalysis.jsonObj(result);
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "authenticateClient: " + "失败");
                L.d("4.3.2 result::authenticateClient: " + e.getMessage());
            }
        }
        return netable;
    }

    //    下载配置文件
    public Netable getBoundProfilePackage(String transactionId, byte[] smdpSigned2) {
        Netable netable = new Netable();
        L.d(TAG, "getBoundProfilePackage: " + "-------------");
        byte r = 0;
        boolean rt = true;
        // Same retry pattern: up to RE posts, and the first parsed reply is returned.
        while (rt && r < RE) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transactionId", transactionId);
                jsonObject.put("prepareDownloadResponse", new String(Base64.encode(smdpSigned2, Base64.NO_WRAP)));
                L.d(TAG, "getBoundProfilePackage: " + jsonObject);
                L.d(TAG, "getBoundProfilePackage: " + SMDP_SERVER + boundProPack);
                String result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + boundProPack);
                L.d("4.3.3 result::", "getBoundProfilePackage: " + result);
                netable = mInfoAnalysis.jsonObj(result);
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "getBoundProfilePackage: " + "异常" + e.getMessage());
                L.d("4.3.3 result::getBoundProfilePackage: " + e.getMessage());
            }
        }
        return netable;
    }

    //    通知
    public Netable handleNotification(byte[] pendingNotification) {
        Netable netable = new Netable();
        byte r = 0;
        boolean rt = true;
        while (rt && r < RE) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pendingNotification", new String(Base64.encode(pendingNotification, Base64.NO_WRAP)));
                L.d(TAG, "handleNotification: " + jsonObject);
                L.d(TAG, "handleNotification: " + SMDP_SERVER + handlerNo);
                String result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + handlerNo);
                L.d("4.3.4 result::", "handleNotification: " + result);
                // An empty reply skips parsing but still ends the loop. A null result would throw
                // here and count as a failed attempt.
                if (!result.equals("")) {
                    netable = mInfoAnalysis.jsonObj(result);
                }
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "handleNotification: " + "异常--" + e.getMessage());
            }
        }
        return netable;
    }
}
