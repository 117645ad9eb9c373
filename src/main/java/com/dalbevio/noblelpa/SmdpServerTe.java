/*
 * Runs a profile download between a local link (mChatService, a DataTransmission) and a remote
 * server. There are two near-identical flows: certificationProcess uses NetConn and reports side
 * results to cmccCallback, and certificationProcessCtcc uses NetConnCtcc and reports to
 * ChinateCallback; both also report to the primary callback. Each flow reads the IMEI, challenge
 * and EUICCInfo1 over the link, runs initiateAuthentication, answers it locally, runs
 * authenticateClient, then does prepareDownload, fetches the bound profile package and feeds its
 * sections back over the link. Each stage reached sends "progress" plus stage times 8, and a
 * failure sends "fail", fires OnFailed and stops. init must run first, since the steps read act,
 * mChatService and callback.
 */
package com.dalbevio.noblelpa;

import android.app.Activity;
import android.content.Intent;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.evlevio.multisimservice.ChinateRemoteService;
import com.cmcc.server.ICMCCRemoteService;
import com.welrania.server.IRemoteService;
import com.dalbevio.noblelpa.ble.DataTransmission;
import com.dalbevio.noblelpa.local.ES10LocalTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Netable;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.net.NetConnCtcc;
import com.dalbevio.noblelpa.tlv.Tlv;
import com.dalbevio.noblelpa.utils.ByteUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

/**
 * Single shared instance, reached through getInstance. The int constants are the stage codes
 * passed to OnProcessChanged and put into genFailResp. Each is also multiplied by 8 to form the
 * progress text sent over the link.
 */
public class SmdpServerTe {
    /**
     * Stage codes run from 1 to 12 in the order the flows reach them. certificationProcess skips
     * BPPPPK (11) when the package has no A2 entries, so its progress can jump from progress80 to
     * progress96.
     */
    public static final int GETEUICCCHALLENGE = 1;
    public static final int GETEUICCINFO = 2;
    public static final int INITIATEAUTHENTICATION = 3;
    public static final int AUTHRICATESERVER = 4;
    public static final int AUTHRICATECLIENT = 5;
    public static final int PREPAREDOWNLOAD = 6;
    public static final int GETBOUNDPROFILEPACKAGE = 7;
    public static final int BPPSC = 8; // initialiseSecureChannel
    public static final int BPPSDP = 9;// configureISDP
    public static final int BPPSM = 10;// storeMetadata
    public static final int BPPPPK = 11;
    public static final int BPPPPP = 12;

    // 进度值 = 阶段 * 8
    private static final String PROGRESS_PREFIX = "progress";

    /**
     * Private, so the holder's static instance is the only SmdpServerTe and every caller shares
     * its act and mChatService.
     */
    private SmdpServerTe(){}
    private static boolean printLog = false;
    /**
     * Static, so one EID serves both flows. Both authenticateClient calls send whatever setEID
     * last stored.
     */
    private static String EID = "";

    /**
     * Set by init and passed to NetConn/NetConnCtcc init and to the SmdpLocalCommand builders; it
     * stays null until init runs.
     */
    private Activity act;
    /**
     * Returns the holder's one instance, which still needs init before either flow is started.
     */
    public static SmdpServerTe getInstance() {
        return SmdpServerTeHolder.instance;
    }
    /**
     * 设置EID
     * @param eid
     */
    public static void setEID(String eid){
        // Overwrites the EID for every later flow, because the field is static.
        EID = eid;
    }
    /**
     * 获取EID
     */
    public static String getEID(){
        return EID;
    }
    /**
     * 必须调用此方法初始化SmdpServerTe
     */
    public void init(Activity act, DataTransmission mChatService, DownloadProfileCallback callback) {
        // Stores the references every step reads. callback is a static field, so each init
        // replaces the primary listener for all later flows.
        this.act = act;
        this.mChatService = mChatService;
        this.callback = callback;
    }

    /**
     * Runs the three-argument init first, then starts three Android services by class. The one
     * isSaveLog value sets two flags in L.
     */
    public void init(Activity act, DataTransmission conn, DownloadProfileCallback callback, boolean isSaveLog) {
        init(act, conn, callback);
        act.startService(new Intent(act, ICMCCRemoteService.class));
        act.startService(new Intent(act, IRemoteService.class));
        act.startService(new Intent(act, ChinateRemoteService.class));
        // One value drives both L.isSaveLog and L.isDebug, so this overload cannot turn on debug
        // logging without also turning on log saving.
        L.isSaveLog = isSaveLog;
        L.isDebug = isSaveLog;
    }

    /**
     * 获取上下文
     */
    public Activity getContext() {
        // Returns the activity stored by init, or null before init has run.
        return act;
    }

    /**
     * 本地连接
     */
    public DataTransmission mChatService = null;

    /**
     * Holder idiom: the JVM creates instance when SmdpServerTeHolder is initialised, which happens
     * on first use such as the first getInstance call. Class initialisation runs once, so the
     * instance is created once even if several threads call getInstance at the same moment.
     */
    public static class SmdpServerTeHolder {
        public static final SmdpServerTe instance = new SmdpServerTe();

        private SmdpServerTeHolder() {}
    }

    public static void setPrintLog(boolean printLog) {
        SmdpServerTe.printLog = printLog;
    }

    public static boolean getPrintLog() {
        return printLog;
    }

    private static final String TAG = "SmdpServerTe";
    /**
     * Primary listener set by init. It receives the numbered stage events and the JSON failure
     * text from genFailResp, while cmccCallback and ChinateCallback get an empty string on
     * failure.
     */
    private static DownloadProfileCallback callback;
    /**
     * Used only by certificationProcess, confirmDownLoad and followUpdownload, and only through
     * OnFailed("") and OnSuccessed; it never gets OnProcessChanged.
     */
    private static DownloadProfileCallback cmccCallback;

    /**
     * Counterpart of cmccCallback for certificationProcessCtcc, confirmDownLoadCtcc and
     * followUpdownloadCtcc. Only OnFailed("") and OnSuccessed are called on it.
     */
    private static DownloadProfileCallback ChinateCallback;
    /**
     * Builds the text handed to the primary callback's OnFailed, with a "code" entry and a "msg"
     * entry. Callers always pass the stage constant where the flow stopped. A null code would put
     * JsonNull in place of the wrapped number.
     */
    private String genFailResp(Integer code, String msg) {
        // Example: genFailResp(3, "x") yields {"code":3,"msg":"x"}. The \r\n carried by the stage
        // 3 message is written as JSON escape sequences inside the string.
        JsonObject json = new JsonObject();
        JsonElement codeValue = code == null ? JsonNull.INSTANCE : new JsonPrimitive(code);
        json.add("code", codeValue);
        json.addProperty("msg", msg);
        return json.toString();
    }
    private IccOpenLogicalChannelResponse iolcr;
    private TelephonyManager tManager;
    /**
     * Listener contract. OnProcessChanged gets a stage constant. OnFailed gets genFailResp JSON on
     * the primary callback and an empty string on the other two listeners. OnSuccessed fires after
     * the profile package step passes and its result has been handled.
     */
    public interface DownloadProfileCallback {
        /**
         * 下载API调用成功
         */
        void OnSuccessed();
        /**
         * 下载API调用失败
         */
        void OnFailed(String msg);
        /**
         * 下载API调用过程  code:当前阶段
         */
        void OnProcessChanged(int code);
    }
    /**
     * Replaces the listener used only by the NetConn flow. Passing null silences it, since each
     * call site checks for null first.
     */
    public void setOnCmccDownLoadListener(DownloadProfileCallback c) {
        cmccCallback = c;
    }
    /**
     * Replaces the listener used only by the NetConnCtcc flow. As with cmccCallback, null is
     * allowed and simply skipped.
     */
    public void setOnChinateDownLoadListener(DownloadProfileCallback c) {
        ChinateCallback = c;
    }
    /**
     * 认证阶段
     */
    public void certificationProcess() {
        // "start" and the progress text go out only when a primary callback exists, but "fail" is
        // sent on the link in every case. A peer can therefore see "fail" without having seen
        // "start".
        if (callback != null) {
            mChatService.transmit("start".getBytes());
            L.d(TAG,"callback.OnProcessChanged(GETEUICCCHALLENGE)");
            callback.OnProcessChanged(GETEUICCCHALLENGE);
            mChatService.transmit((PROGRESS_PREFIX + GETEUICCCHALLENGE * 8).getBytes());
        }

        // 0: 获取IMEI
        String imei = LPATe.getInstance().getImei(mChatService);
        // An IMEI shorter than 15 characters counts the same as none. For example, a 14-digit
        // value ends the flow here with code 1, before the challenge is read.
        if (imei == null || imei.length() < 15) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETEUICCCHALLENGE,"imei is null"));
                L.d(TAG,"callback.OnFailed(GETEUICCCHALLENGE) imei is null");
                mChatService.transmit((PROGRESS_PREFIX + GETEUICCCHALLENGE * 8).getBytes());
            }
            if (cmccCallback != null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed(GETEUICCCHALLENGE) imei is null");
            }
            return;
        }
        // 1: 获取challenge
        byte[] challenge = ES10LocalTe.getChallenge(mChatService);
        // A null challenge also ends the flow with code GETEUICCCHALLENGE, so only the message
        // text tells this failure apart from the IMEI one.
        if (challenge == null) {
            mChatService.transmit("fail".getBytes());
            if(callback!=null){
                L.d(TAG,"callback.OnFailed(GETEUICCCHALLENGE");
                callback.OnFailed(genFailResp(GETEUICCCHALLENGE,"GETEUICCCHALLENGE"));
            }
            if(cmccCallback!=null){
                L.d(TAG,"cmccCallback.OnFailed()GETEUICCCHALLENGE");
                cmccCallback.OnFailed("");
            }
            return;
        }

        // 2: 获得EUICCInfo1
        if (callback != null) {
            // Stage 2 announces itself before the read, so a listener sees GETEUICCINFO and
            // progress16 even when the read then fails.
            callback.OnProcessChanged(GETEUICCINFO);
            L.d(TAG,"callback.OnProcessChanged(GETEUICCINFO)");
            mChatService.transmit((PROGRESS_PREFIX + GETEUICCINFO * 8).getBytes());
        }
        // initiateAuthentication below needs both EUICCInfo1 and the challenge, so this read must
        // succeed before any network call is made.
        byte[] euiccInfo1 = ES10LocalTe.getEUICCInfo1(mChatService);
        if (euiccInfo1 == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETEUICCINFO,"getEuiccInfo 失败"));
            }
            L.d(TAG,"callback.OnFailed(GETEUICCINFO)getEuiccInfo 失败");
            if(cmccCallback!=null){
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed()GETEUICCINFO");
            }
            return;
        }

        // 3: 获取InitiateAuthentication
        Netable initiateAuthentication = null;
        try {
            // NetConn is initialised with the activity just before its first request, and inside
            // the try, so a failure here is reported as a stage 3 exception.
            NetConn.getInstance().init(act);
            if (callback != null) {
                callback.OnProcessChanged(INITIATEAUTHENTICATION);
                L.d(TAG,"callback.OnProcessChanged(INITIATEAUTHENTICATION)");
                mChatService.transmit((PROGRESS_PREFIX + INITIATEAUTHENTICATION * 8).getBytes());
            }
            // The server address comes from NetConn.getSmdpDp(). The returned Netable carries the
            // transaction id and the server-signed fields used in stages 4 and 5.
            initiateAuthentication = NetConn.getInstance().initiateAuthentication(challenge, euiccInfo1, NetConn.getSmdpDp());
            // Success requires the exact status string "Executed-Success"; any other status, or a
            // null response, fails stage 3. A null header or status throws inside the try, so the
            // catch reports it with the 异常 message instead.
            if (initiateAuthentication == null || !initiateAuthentication.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(INITIATEAUTHENTICATION,"验证初始化 失败\r\n"));
                }
                L.d(TAG,"callback.OnFailed(INITIATEAUTHENTICATION)验证初始化 失败");
                if(cmccCallback!=null) {
                    cmccCallback.OnFailed("");
                    L.d(TAG,"cmccCallback.OnFailed()INITIATEAUTHENTICATION");
                }
                return;
            }
        } catch (Exception e) {
            // Each exception in stages 3 to 5 is logged and turned into the same fail sequence as
            // a bad status, so none of them leaves this method.
            e.printStackTrace();
            L.d(TAG,"Exception:" + Utils.getExceptionDetail(e));
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(INITIATEAUTHENTICATION,"验证初始化 异常"));
            }
            L.d(TAG,"callback.OnFailed()genFailResp INITIATEAUTHENTICATION");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed()genFailResp INITIATEAUTHENTICATION");
            }
            return;
        }

        // 4: 调用authenticateServer
        ArrayList<String> authenticateServer = null;
        Tlv b1 = null;
        try {
            if (callback != null) {
                callback.OnProcessChanged(AUTHRICATESERVER);
                L.d(TAG,"callback.OnProcessChanged(AUTHRICATESERVER)");
                mChatService.transmit((PROGRESS_PREFIX + AUTHRICATESERVER * 8).getBytes());
            }
            // The local answer is built from the four server-signed fields of
            // initiateAuthentication, plus act, the value 0 (the Ctcc flow passes 2) and the IMEI.
            // getDataList turns the command into the list that bppList takes.
            authenticateServer = SmdpLocalCommand.getDataList(SmdpLocalCommand.authenticateServer(initiateAuthentication.getServerSigned1(), initiateAuthentication.getEuiccCiPKIdToBeUsed(), initiateAuthentication.getServerCertificate(), initiateAuthentication.getServerSignature1(), act,0,imei));
            // bppList sends the list over mChatService. Here a returned Tlv carrying original
            // bytes counts as success, and those bytes go to authenticateClient.
            b1 = ES10LocalTe.bppList(mChatService,authenticateServer, true);
            if (b1 == null  || b1.getOriBytes() == null) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(AUTHRICATESERVER,"验证服务端 失败"));
                }
                L.d(TAG,
                        "callback.OnFailed(genFailResp(AUTHRICATESERVER");
                if(cmccCallback!=null) {
                    cmccCallback.OnFailed("");
                    L.d(TAG,"cmccCallback.OnFailed()genFailResp(AUTHRICATESERVER");
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mChatService.transmit("fail".getBytes());
            L.d(TAG,"Exception:" + Utils.getExceptionDetail(e));
            if (callback != null) {
                callback.OnFailed(genFailResp(AUTHRICATESERVER,"验证服务端 失败"));
            }
            L.d(TAG,
                    "callback.OnFailed()genFailResp(AUTHRICATESERVER验证服务端 失败");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,
                        "cmccCallback.OnFailed()genFailResp(AUTHRICATESERVER验证服务端 失败");
            }
            return;
        }

        // 5: 调用authenticateClient
        Netable authenticateClient = null;
        try {
            if (callback != null) {
                callback.OnProcessChanged(AUTHRICATECLIENT);
                L.d(TAG,"callback.OnProcessChanged(AUTHRICATECLIENT);");
                mChatService.transmit((PROGRESS_PREFIX + AUTHRICATECLIENT * 8).getBytes());
            }
            // The stage 3 transaction id ties this request to the same session. It is sent with
            // the static EID and with b1's bytes, which are the local authenticateServer answer.
            authenticateClient = NetConn.getInstance().authenticateClient(EID,initiateAuthentication.getTransactionId(),b1.getOriBytes());
            // Same "Executed-Success" rule as stage 3. On success the Netable holds the
            // smdpSigned2, certificate, signature and transaction id that confirmDownLoad reads.
            if (authenticateClient == null || !authenticateClient.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(AUTHRICATECLIENT,"验证客户端 失败"));
                }
                L.d(TAG,
                        "callback.OnProcessChanged(AUTHRICATECLIENT)验证客户端 失败");
                if(cmccCallback!=null) {
                    cmccCallback.OnFailed("");
                    L.d(TAG,
                            "cmccCallback.OnProcessChanged(AUTHRICATECLIENT)验证客户端 失败");
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG,"Exception:" + Utils.getExceptionDetail(e));
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(AUTHRICATECLIENT,"验证客户端 失败"));
            }
            L.d(TAG,
                    "callback.OnProcessChangedgenFailResp(AUTHRICATECLIENT)验证客户端 失败");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,
                        "cmccCallback.OnProcessChangedgenFailResp(AUTHRICATECLIENT)验证客户端 失败");
            }
            return;
        }

        // 6 Profile下载
        startDownLoad(authenticateClient);



    }

    /**
     * 认证阶段
     */
    public void certificationProcessCtcc() {
        L.d(TAG,"certificationProcessCtcc------");
        // Mirrors certificationProcess step by step, with three differences. It talks to
        // NetConnCtcc, passes 2 instead of 0 to the SmdpLocalCommand builders, and reports side
        // failures to ChinateCallback.
        if (callback != null) {
            mChatService.transmit("start".getBytes());
            callback.OnProcessChanged(GETEUICCCHALLENGE);
            L.d(TAG,"callback.OnProcessChanged(GETEUICCCHALLENGE)");
            mChatService.transmit((PROGRESS_PREFIX + GETEUICCCHALLENGE * 8).getBytes());
        }

        // 0: 获取IMEI
        String imei = LPATe.getInstance().getImei(mChatService);
        if (imei == null || imei.length() < 15) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETEUICCCHALLENGE,"imei is null"));
                L.d(TAG,"callback.OnFailed(GETEUICCCHALLENGE) imei is null");
                mChatService.transmit((PROGRESS_PREFIX + GETEUICCCHALLENGE * 8).getBytes());
            }
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(GETEUICCCHALLENGE) imei is null");
            }
            return;
        }
        // 1: 获取challenge
        byte[] challenge = ES10LocalTe.getChallenge(mChatService);
        if (challenge == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETEUICCCHALLENGE,"GETEUICCCHALLENGE"));
                L.d(TAG,"callback.OnFailed(GETEUICCCHALLENGE)");
                mChatService.transmit((PROGRESS_PREFIX + GETEUICCCHALLENGE * 8).getBytes());
            }
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(GETEUICCCHALLENGE)");
            }
            return;
        }

        // 2: 获得EUICCInfo1
        if (callback != null) {
            callback.OnProcessChanged(GETEUICCINFO);
            L.d(TAG,"callback.OnProcessChanged(GETEUICCINFO)");
            mChatService.transmit((PROGRESS_PREFIX + GETEUICCINFO * 8).getBytes());
        }

        byte[] euiccInfo1 = ES10LocalTe.getEUICCInfo1(mChatService);

        if (euiccInfo1 == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETEUICCINFO,"getEuiccInfo 失败"));
            }
            L.d(TAG,"callback.OnFailed(GETEUICCINFO)");
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(GETEUICCINFO)");
            }
            return;
        }

        // 3: 获取InitiateAuthentication
        Netable initiateAuthentication = null;
        try {
            // NetConnCtcc is initialised just before its first request, inside the try, so an init
            // failure reaches the catch as a stage 3 exception.
            NetConnCtcc.getInstance().init(act);
            if (callback != null) {
                callback.OnProcessChanged(INITIATEAUTHENTICATION);
                L.d(TAG,"callback.OnProcessChanged(INITIATEAUTHENTICATION)");
                mChatService.transmit((PROGRESS_PREFIX + INITIATEAUTHENTICATION * 8).getBytes());
            }
            // Uses NetConnCtcc.getSmdpDp() as the address. The response is checked with the same
            // "Executed-Success" rule as in certificationProcess.
            initiateAuthentication = NetConnCtcc.getInstance().initiateAuthentication(challenge, euiccInfo1, NetConnCtcc.getSmdpDp());
            if (initiateAuthentication == null || !initiateAuthentication.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(INITIATEAUTHENTICATION,"验证初始化 失败\r\n"));
                }
                L.d(TAG,"callback.OnFailed(INITIATEAUTHENTICATION)");
                if (ChinateCallback != null){
                    ChinateCallback.OnFailed("");
                    L.d(TAG,"ChinateCallback.OnFailed(INITIATEAUTHENTICATION)");
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG,"Exception:" + Utils.getExceptionDetail(e));
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(INITIATEAUTHENTICATION,"验证初始化 异常"));
            }
            L.d(TAG,"callback.OnFailed(INITIATEAUTHENTICATION)验证初始化 异常\"");
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(INITIATEAUTHENTICATION)验证初始化 异常\"");
            }
            return;
        }
        // 4: 调用authenticateServer
        ArrayList<String> authenticateServer = null;
        Tlv b1 = null;
        try {
            if (callback != null) {
                callback.OnProcessChanged(AUTHRICATESERVER);
                L.d(TAG,"callback.OnProcessChanged(AUTHRICATESERVER)");
                mChatService.transmit((PROGRESS_PREFIX + AUTHRICATESERVER * 8).getBytes());
            }
            // Same local command as in certificationProcess, except for the value 2 in place of 0.
            authenticateServer = SmdpLocalCommand.getDataList(SmdpLocalCommand.authenticateServer(initiateAuthentication.getServerSigned1(), initiateAuthentication.getEuiccCiPKIdToBeUsed(), initiateAuthentication.getServerCertificate(), initiateAuthentication.getServerSignature1(), act,2,imei));
            b1 = ES10LocalTe.bppList(mChatService,authenticateServer, true);
            if (b1 == null  || b1.getOriBytes() == null) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(AUTHRICATESERVER,"验证服务端 失败"));
                }
                L.d(TAG,"callback.OnFailed(AUTHRICATESERVER)");
                if (ChinateCallback != null){
                    ChinateCallback.OnFailed("");
                    L.d(TAG,"ChinateCallback.OnFailed(AUTHRICATESERVER)");
                }
                return;
            }
        } catch (Exception e) {
            // Unlike the matching catch in certificationProcess, this one does not log the detail
            // through L; only printStackTrace records it.
            e.printStackTrace();
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(AUTHRICATESERVER,"验证服务端 失败"));
            }
            L.d(TAG,"callback.OnFailed(AUTHRICATESERVER)验证服务端 失败");
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(AUTHRICATESERVER)验证服务端 失败");
            }
            return;
        }
        // 5: 调用authenticateClient
        Netable authenticateClient = null;
        try {
            if (callback != null) {
                callback.OnProcessChanged(AUTHRICATECLIENT);
                L.d(TAG,"callback.OnProcessChanged(AUTHRICATECLIENT)");
                mChatService.transmit((PROGRESS_PREFIX + AUTHRICATECLIENT * 8).getBytes());
            }
            // By this point the check above has made sure b1 is non-null and carries bytes. Those
            // bytes, the EID and the stage 3 transaction id go to NetConnCtcc.
            authenticateClient = NetConnCtcc.getInstance().authenticateClient(EID,initiateAuthentication.getTransactionId(),b1.getOriBytes());
            if (authenticateClient == null || !authenticateClient.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
                mChatService.transmit("fail".getBytes());
                if (callback != null) {
                    callback.OnFailed(genFailResp(AUTHRICATECLIENT,"验证客户端 失败"));
                }
                L.d(TAG,"callback.OnFailed(AUTHRICATECLIENT)");
                if (ChinateCallback != null){
                    ChinateCallback.OnFailed("");
                    L.d(TAG,"ChinateCallback.OnFailed(AUTHRICATECLIENT)");
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(AUTHRICATECLIENT,"验证客户端 失败"));
            }
            L.d(TAG,"callback.OnFailed(AUTHRICATECLIENT)验证客户端 失败");
            if (ChinateCallback != null){
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(AUTHRICATECLIENT)验证客户端 失败");
            }
            return;
        }
        // 6 Profile下载
        startDownLoadCtcc(authenticateClient);



    }

    /**
     * Both start methods only forward to the matching confirm method. The download continues
     * through direct calls on the same thread.
     */
    private void startDownLoad(Netable netable) {
        confirmDownLoad( netable);
    }

    private void startDownLoadCtcc(Netable netable){
        confirmDownLoadCtcc(netable);
    }
    private void cancelDownLoad() {
    }

    /**
     * 确认下载
     *
     * @param netable
     */
    private void confirmDownLoad(Netable netable) {
        // 6 准备下载
        if (callback != null) {
            // Stage 6 runs in the same call chain as authentication. No try/catch surrounds the
            // steps below, so an exception from them propagates out of certificationProcess to its
            // caller.
            callback.OnProcessChanged(PREPAREDOWNLOAD);
            L.d(TAG,"callback.OnProcessChanged(PREPAREDOWNLOAD)");
            mChatService.transmit((PROGRESS_PREFIX + PREPAREDOWNLOAD * 8).getBytes());
        }
        Tlv b1 = null;
        ArrayList<String> prepareDownload = null;
        // The prepareDownload command is built from the smdpSigned2, certificate and signature
        // returned by authenticateClient, together with its transaction id, the activity and the
        // value 0.
        prepareDownload = SmdpLocalCommand.getDataList(SmdpLocalCommand.prepareDownload(netable.getSmdpSigned2(), netable.getSmdpCertificate(), netable.getSmdpSignature2(), act,netable.getTransactionId(),0));

        b1 = ES10LocalTe.bppList(mChatService,prepareDownload, true);
        // As in stage 4, returned bytes mean success; they are the local prepareDownload answer
        // that getBoundProfilePackage needs.
        if (b1 == null  || b1.getOriBytes() == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(PREPAREDOWNLOAD,"profile下载准备 失败"));
            }
            L.d(TAG,"callback.OnFailed(PREPAREDOWNLOAD)profile下载准备 失败");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed(PREPAREDOWNLOAD)");
            }
            return;
        }

        // 调用检索profile子请求
        Netable boundProfilePackage = NetConn.getInstance().getBoundProfilePackage(netable.getTransactionId(), b1.getOriBytes());
        // This flow fires no OnProcessChanged(GETBOUNDPROFILEPACKAGE). Before a failure reported
        // with code 7 here, the last progress text sent is progress48.
        if (boundProfilePackage == null || !boundProfilePackage.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETBOUNDPROFILEPACKAGE,"获取BoundProfilePackage 失败"));
            }
            L.d(TAG,"callback.OnFailed(获取BoundProfilePackage 失败)");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed(GETBOUNDPROFILEPACKAGE)");
            }
            return;
        } else {
            // The package arrives as Base64 text. It is decoded with Base64.DEFAULT and turned
            // into a hex string, which followUpdownload passes to getBppList along with hex tag
            // strings.
            followUpdownload(ByteUtils.bytesToHexString(Base64.decode(boundProfilePackage.getBoundProfilePackage().getBytes(),Base64.DEFAULT)));
        }
    }

    /**
     * 确认下载-ctcc
     *
     * @param netable
     */
    private void confirmDownLoadCtcc(Netable netable) {
        // 6 准备下载
        if (callback != null) {
            callback.OnProcessChanged(PREPAREDOWNLOAD);
            L.d(TAG,"callback.OnProcessChanged(PREPAREDOWNLOAD)");
            mChatService.transmit((PROGRESS_PREFIX + PREPAREDOWNLOAD * 8).getBytes());
        }
        Tlv b1 = null;
        ArrayList<String> prepareDownload = null;
        // Same as confirmDownLoad, but uses the value 2 and NetConnCtcc below.
        prepareDownload = SmdpLocalCommand.getDataList(SmdpLocalCommand.prepareDownload(netable.getSmdpSigned2(), netable.getSmdpCertificate(), netable.getSmdpSignature2(), act,netable.getTransactionId(),2));

        b1 = ES10LocalTe.bppList(mChatService,prepareDownload, true);
        if (b1 == null  || b1.getOriBytes() == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(PREPAREDOWNLOAD,"profile下载准备 失败"));
            }
            L.d(TAG,"callback.OnFailed(PREPAREDOWNLOAD)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(PREPAREDOWNLOAD)");
            }
            return;
        }

        // 调用检索profile子请求
        Netable boundProfilePackage = NetConnCtcc.getInstance().getBoundProfilePackage(netable.getTransactionId(), b1.getOriBytes());
        // Same check as confirmDownLoad. A failure here is reported to ChinateCallback rather than
        // cmccCallback.
        if (boundProfilePackage == null || !boundProfilePackage.getHeader().getFunctionExecutionStatus().getStatus().equals("Executed-Success")) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(GETBOUNDPROFILEPACKAGE,"获取BoundProfilePackage 失败"));
            }
            L.d(TAG,"callback.OnFailed(GETBOUNDPROFILEPACKAGE)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(GETBOUNDPROFILEPACKAGE)");
            }
            return;
        } else {
            // Decodes with Base64.NO_WRAP where confirmDownLoad uses Base64.DEFAULT, then hands
            // the hex text to followUpdownloadCtcc.
            followUpdownloadCtcc(ByteUtils.bytesToHexString(Base64.decode(boundProfilePackage.getBoundProfilePackage().getBytes(),Base64.NO_WRAP)));
        }
    }
    public void finish() {

    }

    /**
     * Forwards a Tlv's original bytes to NetConn.handleNotification. A null Tlv, or one without
     * bytes, is ignored. The package steps call this with whatever a failed step returned.
     */
    private void doNet(Tlv tlv){
        if (tlv != null &&  tlv.getOriBytes() != null) {
            NetConn.getInstance().handleNotification(tlv.getOriBytes());
        }
    }
    /**
     * NetConnCtcc twin of doNet, called only from followUpdownloadCtcc.
     */
    private void doNetCtcc(Tlv tlv){
        if (tlv != null &&  tlv.getOriBytes() != null) {
            NetConnCtcc.getInstance().handleNotification(tlv.getOriBytes());
        }
    }

    /**
     * Replays the bound profile package, given as hex from confirmDownLoad, over mChatService
     * section by section and reports the result. The order is BF23, A0, A1, A2 if present, then
     * A3, and each section is sent only after the one before it passed.
     */
    private void followUpdownload(String smdpSigned2) {
        ArrayList<String> profileContents = null;
        ArrayList<String> ppks = null;
        ArrayList<String> sdpContents = null;
        ArrayList<String> ssms = null;
        ArrayList<String> initialiseSecureChannel = null;
        Tlv b1 = null;

        // 8 调用initialiseSecureChannel
        if (callback != null) {
            callback.OnProcessChanged(BPPSC);
            L.d(TAG,"callback.OnProcessChanged(BPPSC)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSC * 8).getBytes());
        }
        // All five section lists are extracted up front from the same hex string, but only the
        // BF23 list is sent at stage 8.
        initialiseSecureChannel = SmdpLocalCommand.getBppList("BF23", smdpSigned2);
        sdpContents = SmdpLocalCommand.getBppList("A0", smdpSigned2);
        ssms = SmdpLocalCommand.getBppList("A1", smdpSigned2);
        ppks = SmdpLocalCommand.getBppList("A2", smdpSigned2);
        profileContents = SmdpLocalCommand.getBppList("A3", smdpSigned2);
        // bppListBpp sends one section's list. For stages 8 to 11, success is a Tlv with no
        // original bytes. A Tlv that does carry bytes ends the flow, and those bytes are passed to
        // doNet.
        b1 = ES10LocalTe.bppListBpp(mChatService,initialiseSecureChannel, false);
        // Example: if this step returns a Tlv with bytes, the link gets "fail", doNet forwards the
        // bytes through handleNotification, and OnFailed receives code 8.
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNet(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSC,"initialiseSecureChannel 失败"));
            }
            L.d(TAG,"callback.genFailResp(BPPSC)失败");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.genFailResp(BPPSC)");
            }
            return;
        }

        // 9 调用configureISDPRequest
        if (callback != null) {
            callback.OnProcessChanged(BPPSDP);
            L.d(TAG,"callback.OnProcessChanged(BPPSDP)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSDP * 8).getBytes());
        }
        // Stage 9 sends the A0 list with the same false argument and the same pass rule as stage
        // 8.
        b1 = ES10LocalTe.bppListBpp(mChatService,sdpContents, false);
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNet(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSDP,
                        "ConfigurelSDP 失败"));
            }
            L.d(TAG,"callback.OnProcessChanged(BPPSDP)"
                    +"ConfigurelSDP 失败");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnProcessChanged(BPPSDP)"+"ConfigurelSDP 失败");
            }
            return;
        }
        // 10 调用storeMetadataRequest
        if (callback != null) {
            callback.OnProcessChanged(BPPSM);
            L.d(TAG,"callback.OnProcessChanged(BPPSM)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSM * 8).getBytes());
        }
        // The A1 list is sent with true instead of false, but the pass rule is unchanged: no bytes
        // must come back.
        b1 = ES10LocalTe.bppListBpp(mChatService,ssms, true);
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNet(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSM,"storeMetadata 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPSM)");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed(BPPSM)");
            }
            return;
        }
        // 11 ppk，仅在包含ppk数据时执行
        if (ppks != null && ppks.size() > 0) {
            // This block runs only when the A2 list has entries. With none,
            // OnProcessChanged(BPPPPK) and progress88 are not emitted and the flow goes straight
            // to stage 12.
            L.d(TAG,"es8+.ppk ppks:" + ppks.size());
            if (callback != null) {
                callback.OnProcessChanged(BPPPPK);
                L.d(TAG,"callback.OnProcessChanged(BPPPPK)");
                mChatService.transmit((PROGRESS_PREFIX + BPPPPK * 8).getBytes());
            }
            b1 = ES10LocalTe.bppListBpp(mChatService,ppks, false);
            if (b1 == null || b1.getOriBytes() != null) {
                mChatService.transmit("fail".getBytes());
                doNet(b1);
                if (callback != null) {
                    callback.OnFailed(genFailResp(BPPPPK, "ppk 失败"));
                }
                L.d(TAG,"callback.OnFailed(BPPPPK)");
                if(cmccCallback!=null) {
                    cmccCallback.OnFailed("");
                    L.d(TAG,"cmccCallback.OnFailed(BPPPPK)");
                }
                return;
            }
        }
        // 12 安装profile包
        if (callback != null) {
            callback.OnProcessChanged(BPPPPP);
            L.d(TAG,"callback.OnProcessChanged(BPPPPP)");
            mChatService.transmit((PROGRESS_PREFIX + BPPPPP * 8).getBytes());
        }
        // The four-argument bppListBpp is used for A3, and the pass rule flips: the Tlv must carry
        // bytes, because they hold the installation result.
        b1 = ES10LocalTe.bppListBpp(mChatService,profileContents, true, true);
        if (b1 == null || b1.getOriBytes() == null) {
            mChatService.transmit("fail".getBytes());
            doNet(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPPPP,"ppp 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPPPP)");
            if(cmccCallback!=null) {
                cmccCallback.OnFailed("");
                L.d(TAG,"cmccCallback.OnFailed(BPPPPP)");
            }
            return;
        }
        // profile包的安装结果放在notification中
        NetConn.getInstance().handleNotification(b1.getOriBytes());
        // The result bytes were sent through handleNotification first. getRN then takes a value
        // from the same bytes, and removeNotificationFromList uses it over the link, so removal
        // happens only after the report.
        String ss = SmdpLocalCommand.getRN(b1.getOriBytes());
        ES10LocalTe.removeNotificationFromList(mChatService, ss);
        // Success is announced last: "success" on the link, then OnSuccessed on the primary
        // callback and on cmccCallback. None of these run if either call above throws.
        mChatService.transmit("success".getBytes());
        if (callback != null) {
            callback.OnSuccessed();
        }
        L.d(TAG,"callback.OnSuccessed()");
        if (cmccCallback != null) {
            cmccCallback.OnSuccessed();
            L.d(TAG,"cmccCallback.OnSuccessed()");
        }
    }

    /**
     * Ctcc twin of followUpdownload, with the same section order and pass rules. Notifications go
     * through NetConnCtcc and failures reach ChinateCallback. Stage 11 is announced here even when
     * the A2 list is empty.
     */
    private void followUpdownloadCtcc(String smdpSigned2) {
        ArrayList<String> profileContents = null;
        ArrayList<String> ppks = null;
        ArrayList<String> sdpContents = null;
        ArrayList<String> ssms = null;
        ArrayList<String> initialiseSecureChannel = null;
        Tlv b1 = null;

        // 8 调用initialiseSecureChannel
        if (callback != null) {
            callback.OnProcessChanged(BPPSC);
            L.d(TAG,"callback.OnProcessChanged(BPPSC)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSC * 8).getBytes());
        }
        // Sections are extracted in the same way from the hex produced by confirmDownLoadCtcc.
        initialiseSecureChannel = SmdpLocalCommand.getBppList("BF23", smdpSigned2);
        sdpContents = SmdpLocalCommand.getBppList("A0", smdpSigned2);
        ssms = SmdpLocalCommand.getBppList("A1", smdpSigned2);
        ppks = SmdpLocalCommand.getBppList("A2", smdpSigned2);
        profileContents = SmdpLocalCommand.getBppList("A3", smdpSigned2);
        b1 = ES10LocalTe.bppListBpp(mChatService,initialiseSecureChannel, false);
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNetCtcc(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSC,"initialiseSecureChannel 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPSC)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(BPPSC)");
            }
            return;
        }

        // 9 调用configureISDPRequest
        if (callback != null) {
            callback.OnProcessChanged(BPPSDP);
            L.d(TAG,"callback.OnProcessChanged(BPPSDP)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSDP * 8).getBytes());
        }
        b1 = ES10LocalTe.bppListBpp(mChatService,sdpContents, false);
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNetCtcc(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSDP,"ConfigurelSDP 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPSDP)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(BPPSDP)");
            }
            return;
        }
        // 10 调用storeMetadataRequest
        if (callback != null) {
            callback.OnProcessChanged(BPPSM);
            L.d(TAG,"callback.OnProcessChanged(BPPSM)");
            mChatService.transmit((PROGRESS_PREFIX + BPPSM * 8).getBytes());
        }
        b1 = ES10LocalTe.bppListBpp(mChatService,ssms, true);
        if (b1 == null || b1.getOriBytes() != null) {
            mChatService.transmit("fail".getBytes());
            doNetCtcc(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPSM,"storeMetadata 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPSM)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(BPPSM)");
            }
            return;
        }
        // 11 ppk
        if (callback != null) {
            callback.OnProcessChanged(BPPPPK);
            L.d(TAG,"callback.OnProcessChanged(BPPPPK)");
            mChatService.transmit((PROGRESS_PREFIX + BPPPPK * 8).getBytes());
        }
        // An empty A2 list sends nothing and counts as done, as in followUpdownload.
        b1 = ES10LocalTe.bppListBpp(mChatService,ppks, false);
        // The emptiness test comes first, so with no A2 entries the returned Tlv is not examined
        // at all. With entries, the usual rule holds and returned bytes mean failure.
        if (!ppks.isEmpty() && (b1 == null || b1.getOriBytes() != null)) {
            mChatService.transmit("fail".getBytes());
            doNetCtcc(b1);
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPPPK, "ppk 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPPPK)");
            if(ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(BPPPPK)");
            }
            return;
        }
        // 12 安装profile包
        if (callback != null) {
            callback.OnProcessChanged(BPPPPP);
            L.d(TAG,"callback.OnProcessChanged(BPPPPP)");
            mChatService.transmit((PROGRESS_PREFIX + BPPPPP * 8).getBytes());
        }
        // As in followUpdownload, this last step needs returned bytes. On failure no doNetCtcc
        // call is made, since there are no bytes to forward.
        b1 = ES10LocalTe.bppListBpp(mChatService,profileContents, true, true);
        if (b1 == null || b1.getOriBytes() == null) {
            mChatService.transmit("fail".getBytes());
            if (callback != null) {
                callback.OnFailed(genFailResp(BPPPPP,"ppp 失败"));
            }
            L.d(TAG,"callback.OnFailed(BPPPPP)");
            if (ChinateCallback!=null) {
                ChinateCallback.OnFailed("");
                L.d(TAG,"ChinateCallback.OnFailed(BPPPPP)");
            }
            return;
        }
        // profile包的安装结果放在notification中
        NetConnCtcc.getInstance().handleNotification(b1.getOriBytes());
        // As in followUpdownload, the result is reported through NetConnCtcc before its entry is
        // removed over the link, and then "success" and the OnSuccessed calls follow.
        String ss = SmdpLocalCommand.getRN(b1.getOriBytes());
        ES10LocalTe.removeNotificationFromList(mChatService, ss);
        mChatService.transmit("success".getBytes());
        if (callback != null) {
            callback.OnSuccessed();
        }
        L.d(TAG,"callback.OnSuccessed()");
        if (ChinateCallback != null) {
            ChinateCallback.OnSuccessed();
            L.d(TAG,"ChinateCallback.OnSuccessed()");
        }
    }
}
