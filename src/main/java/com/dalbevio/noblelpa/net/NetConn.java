/*
 * Posts JSON requests to the ES9+ endpoints of an SM-DP+ server during eSIM profile download and
 * hands each reply string to NetAnalytic, which turns it into a Netable. There is one shared
 * instance, reached through getInstance, and every request reads a static base URL that setSmdpDp
 * rebuilds, so setSmdpDp must run before any request that uses SMDP_SERVER. Each request method
 * Base64-encodes its byte arguments, posts them through OKHttpUtils, and makes up to RE attempts
 * when building, posting or parsing throws. The three-argument handleNotification instead targets
 * a host the caller gives and decides success from the HTTP status code.
 */
package com.dalbevio.noblelpa.net;

import android.app.Activity;
import android.util.Base64;

import com.dalbevio.noblelpa.model.Netable;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.OKHttpUtils;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口
 */
public class NetConn {
    /**
     * Host of the SM-DP+ server. It is static, so every caller of this class shares it, and it is
     * separate from the field of the same name in NetConnCtcc.
     */
    private static String SMDP_DP = "";
    /**
     * Cached base URL, built at class load from the first SMDP_DP and rebuilt only in setSmdpDp.
     * Changing SMDP_DP any other way would leave this value stale.
     */
    private static String SMDP_SERVER = "https://" + SMDP_DP + "/gsma/rsp2/es9plus/";
    private final String TAG = "NetConnection";
    /**
     * Most attempts per request. Each loop counts failures in the byte r, so with 3 the loop gives
     * up after the third failure.
     */
    private final int RE = 3;
    /**
     * Endpoint names that are appended to SMDP_SERVER to form each request URL.
     */
    private static final String initAuth = "initiateAuthentication";
    private static final String authClient = "authenticateClient";
    private static final String boundProPack = "getBoundProfilePackage";
    private static final String handlerNo = "handleNotification";
    private static final String cancelSession = "cancelSession";

    /**
     * Turns a server reply string into a Netable. It is created in the private constructor, so
     * there is one per singleton.
     */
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

    private NetConn() {
        mInfoAnalysis = new NetAnalytic();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single NetConn, only on the
     * first call to getInstance, and class initialisation is thread-safe.
     */
    public static class VerificationHolder {
        public final static NetConn instance = new NetConn();

        private VerificationHolder() {}
    }

    public static NetConn getInstance() {
        return VerificationHolder.instance;
    }

    public static String getSmdpDp() {
        return SMDP_DP;
    }

    public static void setSmdpDp(String smdpDp) {
        SMDP_DP = smdpDp;
        SMDP_SERVER = "https://" + SMDP_DP + "/gsma/rsp2/es9plus/";
    }

    /**
     * Stores the Activity on the shared singleton, and a later call replaces it.
     */
    public void init(Activity context) {
        this.context = context;
    }

    // Returns one empty list per given city
    public ArrayList<ArrayList<Netable>> getCityInfo(ArrayList<Netable> citys) {
        ArrayList<ArrayList<Netable>> netAbleList = new ArrayList();
        int i = 0;
        // citys must not be null. Its size is read once, so 3 entries give an outer list of 3 new
        // empty lists, and an empty input gives an empty outer list.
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
        // r counts failed attempts, and rt stays true until a reply has been parsed. The loop ends
        // on the first success or after RE failures, and if every attempt fails the caller gets
        // the empty Netable created above.
        byte r = 0;
        boolean rt = true;
        while (rt && r < RE) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            try {
                // jsonObject is the body that gets posted, and it uses Base64.DEFAULT, which
                // breaks the output into lines ending in newlines. jsonObject2 carries the same
                // fields encoded with NO_WRAP and is only written to the log.
                jsonObject.put("euiccChallenge", new String(Base64.encode(challenge, Base64.DEFAULT)));
                jsonObject.put("euiccInfo1", new String(Base64.encode(info, Base64.DEFAULT)));
                jsonObject.put("smdpAddress", smdpAddress);

                jsonObject2.put("euiccChallenge", new String(Base64.encode(challenge, Base64.NO_WRAP)));
                jsonObject2.put("euiccInfo1", new String(Base64.encode(info, Base64.NO_WRAP)));
                jsonObject2.put("smdpAddress", smdpAddress);

                L.d(TAG, "initiateAuthentication: " + jsonObject2);
                L.d(TAG, "initiateAuthentication: " + SMDP_SERVER + initAuth);
                String result = null;
                // If post or jsonObj throws, control jumps to the catch below, and the next
                // attempt rebuilds and re-encodes both bodies.
                result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + initAuth);
                L.d("4.3.1 result::", "initiateAuthentication: " + result);
                netable = mInfoAnalysis.jsonObj(result);
                // Cleared only after parsing succeeds, so a reply that fails to parse is requested
                // again.
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "initiateAuthentication: 异常-" + e.getMessage());
                L.d(TAG, "initiateAuthentication: 异常--" + L.getExceptionDetail(e));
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
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject.put("transactionId", transactionId);
                // The encoded byte array and transactionId are the only fields posted. As above,
                // the DEFAULT encoding is sent and the NO_WRAP copy is only logged.
                jsonObject.put("authenticateServerResponse", new String(Base64.encode(smdpSignature1, Base64.DEFAULT)));
                L.d(TAG, "authenticateClient: " + "开始验证");
                jsonObject2.put("transactionId", transactionId);
                jsonObject2.put("authenticateServerResponse", new String(Base64.encode(smdpSignature1, Base64.NO_WRAP)));
                L.d(TAG, "authenticateClient: " + jsonObject2);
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

                L.d("4.3.2 result::authenticateClient: " + L.getExceptionDetail(e));
            }
        }
        return netable;
    }

    //    下载配置文件
    public Netable getBoundProfilePackage(String transactionId, byte[] smdpSigned2) {
        // Same retry pattern as initiateAuthentication: up to RE posts, the first parsed reply
        // wins, and otherwise the result is an empty Netable.
        Netable netable = new Netable();
        L.d(TAG, "getBoundProfilePackage: " + "-------------");
        byte r = 0;
        boolean rt = true;
        while (rt && r < RE) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject.put("transactionId", transactionId);
                // smdpSigned2 is sent Base64-encoded with DEFAULT under the
                // prepareDownloadResponse key.
                jsonObject.put("prepareDownloadResponse", new String(Base64.encode(smdpSigned2, Base64.DEFAULT)));

                jsonObject2.put("transactionId", transactionId);
                jsonObject2.put("prepareDownloadResponse", new String(Base64.encode(smdpSigned2, Base64.NO_WRAP)));
                L.d(TAG, "getBoundProfilePackage: " + jsonObject2);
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

                L.d("4.3.3 result::getBoundProfilePackage: " + L.getExceptionDetail(e));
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
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject.put("pendingNotification", new String(Base64.encode(pendingNotification, Base64.DEFAULT)));
                jsonObject2.put("pendingNotification", new String(Base64.encode(pendingNotification, Base64.NO_WRAP)));
                L.d(TAG, "handleNotification: " + jsonObject2);
                L.d(TAG, "handleNotification: " + SMDP_SERVER + handlerNo);
                String result = OKHttpUtils.post(jsonObject.toString(), SMDP_SERVER + handlerNo);
                L.d("4.3.4 result::", "handleNotification: " + result);
                // An empty reply skips parsing but still ends the loop, returning the empty
                // Netable. A null result would throw here and count as a failed attempt.
                if (!result.equals("")) {
                    netable = mInfoAnalysis.jsonObj(result);
                }
                rt = false;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "handleNotification: " + "异常--" + e.getMessage());
                L.d(TAG, "handleNotification: " + "异常--" + L.getExceptionDetail(e));
            }
        }
        return netable;
    }

    //    通知
    public boolean handleNotification(byte[] pendingNotification, String smdpAddress, int base64) {
        // The URL is built from smdpAddress on each call, so this overload uses neither SMDP_DP
        // nor SMDP_SERVER.
        String url = "https://%s/gsma/rsp2/es9plus/";
        byte r = 0;
        while (r < RE) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            try {
                String seturl = String.format(url, smdpAddress);
                // base64 goes straight to Base64.encode as its flags, so the caller chooses how
                // the posted body is encoded, for example NO_WRAP or DEFAULT. The logged copy
                // always uses NO_WRAP.
                jsonObject.put("pendingNotification", new String(Base64.encode(pendingNotification, base64)));
                jsonObject2.put("pendingNotification", new String(Base64.encode(pendingNotification, Base64.NO_WRAP)));
                L.d(TAG, "handleNotification: " + jsonObject2);
                L.d(TAG, "handleNotification: " + seturl + handlerNo);
                Response response = null;
                response = OKHttpUtils.post2(jsonObject.toString(), seturl + handlerNo);
                L.d("4.3.4 result::", "handleNotification: " + response.toString());
                // Status 200 or 204 returns true at once. Any other status, for example 500,
                // counts as a failure and the loop tries again, returning false after RE failures.
                if (response.code() == 204 || response.code() == 200) {
                    return true;
                }
                r++;
            } catch (Exception e) {
                e.printStackTrace();
                r++;
                L.d(TAG, "handleNotification: " + "异常--" + e.getMessage());
                L.d(TAG, "handleNotification: " + "异常--" + L.getExceptionDetail(e));
            }
        }
        return false;
    }
}
