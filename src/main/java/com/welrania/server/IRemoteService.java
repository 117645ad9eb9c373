/*
 * Exposes an eSIM profile service to one client app through a two-step bind, and carries its
 * requests to a connected device over the noblelpa library. onBind hands out only a gatekeeper
 * binder, whose getServiceBinder returns the real IOpenEUICC binder to a caller whose uid owns the
 * expected package. Download requests are decrypted by a remote API, split into an SM-DP address,
 * a MID and a confirmation-code flag, and then start certification on a worker thread. Device-info
 * requests and download outcomes both pass through mHandler, which builds an EUICCDeviceInfo on a
 * worker thread and returns it through the single static simCalbcak callback. Both request paths
 * are gated by the "esimConfirm" preference.
 */
package com.welrania.server;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welrania.server.model.EUICCDeviceInfo;
import com.welrania.server.model.EUICCInfo;
import com.welrania.server.model.IOpenEUICCCalbcak;
import com.dalbevio.framework.network.Request;
import com.dalbevio.network.EUICCDecryptApi;
import com.dalbevio.network.EUICCEncryptApi;
import com.dalbevio.noblelpa.LPATe;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.ShareUtils;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.internal.functions.Functions;
import lib.core.wear.network.RequestTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as the SmdpServerTe download listener each time a download starts, so
 * download outcomes come back through the callback methods near the end of the class.
 */
public class IRemoteService extends Service implements SmdpServerTe.DownloadProfileCallback {
    private static final String TAG = "IRemoteService";
    /**
     * Handler message codes go in Message.what, while ACCEPT and REJECT go in arg1 of an EUICCINFO
     * message, so EUICCINFO and ACCEPT can share the value 1 without clashing.
     */
    private final int EUICCINFO = 1;
    private final int ACCEPT = 1;
    private final int REJECT = 2;
    private final int START_DOWNLOAD = 3;
    private final int MSG = 4;
    private final int SHOW_DIALOG = 5;
    /**
     * A single static slot shared by every instance of the service, so a later registration
     * replaces the earlier one; each result path below reports through it.
     */
    public static IOpenEUICCCalbcak simCalbcak;

    /**
     * Gatekeeper binder returned by onBind; it only hands out mBinder, and only after matching
     * both the requested package name and the caller's uid.
     */
    private final IBinder iSercieBinder = new IServiceBinder.Stub() {

        @Override
        public IBinder getServiceBinder(String packageName) throws RemoteException {
            L.d(TAG, "getServiceBinder: " + packageName);
            // The name check alone would accept any caller that claims the string;
            // isCallingPackage also requires the caller's uid to own that package, and any
            // mismatch returns null.
            if("com.sinovatech.unicom.ui".equals(packageName) && isCallingPackage(packageName))
            {
                L.d("true");
                return mBinder;
            }else
            {
                return null;
            }
        }
    };
    /**
     * Real service interface, reachable only through getServiceBinder; its AIDL methods return at
     * once and do their work on new threads.
     */
    private final IBinder mBinder =new IOpenEUICC.Stub() {



        @Override
        public void downloadEUICCProfile(final String jsonString) throws RemoteException {
            // A fresh thread per request, so the binder call returns before the decrypt request
            // and the later download steps.
            new Thread()
            {
                @Override
                public void run() {
                    // "esimConfirm" defaults to false, so until it is stored as true every request
                    // ends in the Toast branch.
                    if((boolean)ShareUtils.getParam(getApplicationContext(),"esimConfirm",false))
                    {
                        String temstring = "";
                        String cipherTextSign = "";
                        // If the JSON fails to parse or lacks a key, the exception is only printed
                        // and whatever was read so far, possibly empty strings, is still sent for
                        // decryption.
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            temstring = jsonObject.getString("mCiphertext");
                            cipherTextSign = jsonObject.getString("mCiphertextSign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Request.Builder builder = new Request.Builder();
                        builder.setApi(EUICCDecryptApi.class);
                        builder.param("mCiphertext",temstring);
                        builder.param("mCiphertextSign",cipherTextSign);

                        // The decrypted data is turned into a string before parsing; a null data
                        // value becomes "null", which holds no "$", so prepareDownload finds no
                        // address and returns.
                        AppSettingsNavigator.execute( builder.build()).compose(new RequestTransformer<>(getApplicationContext()))
                                .subscribe(response -> prepareDownload(String.valueOf(response.getData())),Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());

                    }else
                    {
                        // Toast needs a Looper on the calling thread; loop() then keeps running
                        // this thread's queue so the Toast can be shown and dismissed.
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }



                }
            }.start();

        }

        @Override
        public void getAttachedDeviceEUICCInfo() throws RemoteException {
            // Reads the preference off the binder thread and hands the result to mHandler as what
            // 1 with arg1 1 or 2, matching EUICCINFO with ACCEPT or REJECT, so the handler on the
            // main thread chooses the path.
            new Thread()
            {
                @Override
                public void run() {
                    boolean esimConfirm = (boolean) ShareUtils.getParam(getApplicationContext(), "esimConfirm", false);
                    Message message;
                    if (esimConfirm) {
                        message = new Message();
                        message.what = 1;
                        message.arg1 = 1;
                    } else {
                        message = new Message();
                        message.what = 1;
                        message.arg1 = 2;
                    }
                    mHandler.sendMessage(message);
                }
            }.start();

        }

        @Override
        public void registerCallback(IOpenEUICCCalbcak callback) throws RemoteException {
            // Replaces any earlier callback in the shared static slot.
            simCalbcak = callback;
        }

        @Override
        public void unRegisterCallback(IOpenEUICCCalbcak callback) throws RemoteException {
            // Clears the slot whatever callback is passed, even one that differs from the
            // registered one.
            simCalbcak =null;
        }

        // Asks the user for a confirmation code in an overlay dialog; only the positive button
        // goes on to START_DOWNLOAD, and cancelling leaves the download unstarted.
        private void getConfirmCode()
        {
            new Thread()
            {
                @Override
                public void run() {

                    final EditText et = new EditText(getApplicationContext());

                    // The builder gets the application context rather than an activity, which is
                    // why the window type is set below before show().
                    AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    builder.setView(et);
                    builder.setMessage("请输入验证码");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The trimmed text is stored in SmdpLocalCommand before START_DOWNLOAD
                            // is posted, so the certification step that follows can read it.
                            String m = et.getText().toString().trim();
                            SmdpLocalCommand.setConfirmCode(m);
                            mHandler.sendEmptyMessage(START_DOWNLOAD);

                        }
                    });
                    // Looper.prepare() must run before create() and show() because the dialog's
                    // handlers attach to this thread's Looper; loop() then keeps dispatching its
                    // input.
                    Looper.prepare();
                    AlertDialog alertDialog1 = builder.create();

                    // An application-context dialog needs an overlay window type:
                    // TYPE_APPLICATION_OVERLAY from API 26 onward, TYPE_SYSTEM_ALERT before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        alertDialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        alertDialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    alertDialog1.show();

                    Looper.loop();
                }
            }.start();

        }

        //解析激活码并开始下载
        public final void prepareDownload(String downloadCode) {

            L.d("activationCode", downloadCode);
            // The "$" is escaped because split takes a regex; field 0 is ignored. For
            // "A$host$M1$8900$1", dp is "host", mid is "M1", iccid is "8900" and the flag "1"
            // opens the code dialog.
            String[] infos = downloadCode.split("\\$");
            //以$分隔：1为DP地址，2为MID，3为ICCID，4为确认码标志
            String mid = "";
            String dp = "";
            String iccid = "";
            String confirmCodeFlag = "";


            // split drops trailing empty strings, so "A$host$$" yields only two fields; each
            // bounds check leaves a missing field as "".
            if (infos.length > 1) {
                dp = infos[1];
            }

            if (infos.length > 2) {
                mid = infos[2];
            }
            if (infos.length > 3) {
                iccid = infos[3];
            }
            if (infos.length > 4) {
                confirmCodeFlag = infos[4];
            }
            printLog("downloadEUICCProfile: confirmCodeFlag " + confirmCodeFlag);


            // MID and address are stored before the empty-address check, so a rejected code still
            // overwrites the values kept by SmdpLocalCommand and NetConn.
            SmdpLocalCommand.setMid(mid);
            NetConn.setSmdpDp(dp);
            //判断下载码是否符合要求
            if (dp.equals("")) {
                printLog("下载码错误，无地址");
                return;
            }

            // Only the exact string "1" asks for a code; any other or missing flag starts the
            // download straight away.
            if (confirmCodeFlag.equals("1")) {
                printLog("downloadEUICCProfile: need confirmCode");
                getConfirmCode();

            } else {
                mHandler.sendEmptyMessage(START_DOWNLOAD);
            }


        }

        private void printLog(String msg) {
            L.d(TAG, msg);
        }
    };


    /**
     * Built with no Looper argument while the service object is constructed, which Android does on
     * the main thread, so messages are handled there and Toasts shown from here need no Looper of
     * their own.
     */
    final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case EUICCINFO:
                    // The device query blocks on calls into the library, so it runs on its own
                    // thread; the thread is built for every EUICCINFO message but started only for
                    // ACCEPT.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            //获取下载的eUIC信息
                            EUICCDeviceInfo mEuiccDeviceInfo = new EUICCDeviceInfo();
                            if (SmdpServerTe.getInstance().mChatService == null) {
                                L.d(TAG, "run: ble为null");
                            }
                            // Queries the device only when the chat service exists and reports
                            // connection state 2; every other case replies with result code -2.
                            if (SmdpServerTe.getInstance().mChatService != null && SmdpServerTe.getInstance().mChatService.getConnectionState() == 2) {


                                String cardContent = LPATe.getInstance().getImsi(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imsi: " + cardContent);
                                String imei = LPATe.getInstance().getImei(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imei: " + imei);
                                String model = LPATe.getInstance().getModel(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "model: " + model);
                                String eid = LPATe.getInstance().getEid(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "EID: " + eid);
                                List<Profile> profiles = LPATe.getInstance().listProfile(SmdpServerTe.getInstance().mChatService);


                                // Success needs a non-empty EID, IMEI and model and a non-null
                                // profile list; otherwise the reply carries result code 0 and no
                                // device fields.
                                if (!eid.equals("") && !imei.equals("") && !model.equals("") && profiles != null) {

                                    String iccid = "";
                                    // The top-level ICCID comes from the first profile only, and
                                    // stays "" when the list is empty or that profile has none.
                                    if (!profiles.isEmpty() && profiles.get(0).getICCID() != null) {
                                        iccid = profiles.get(0).getICCID();
                                    }
                                    L.d(TAG, "iccid: " + iccid);

                                    long time = System.currentTimeMillis();
                                    L.d(TAG, "Time: " + time);

                                    mEuiccDeviceInfo.setResultCode(1);
                                    mEuiccDeviceInfo.setDeviceIMEI(imei);
                                    //eUIC唯一身份
                                    mEuiccDeviceInfo.setDeviceSerialNumber("");
                                    mEuiccDeviceInfo.setEID(eid);
                                    mEuiccDeviceInfo.setProductName(model);
                                    mEuiccDeviceInfo.setDeviceType(2);
                                    ArrayList<EUICCInfo> simInfos = new ArrayList<EUICCInfo>();
                                    for (Profile p : profiles) {
                                        EUICCInfo simInfo = new EUICCInfo();
                                        simInfo.setICCID(p.getICCID());
                                        // A profile counts as active when its state is anything
                                        // but 0, and only active profiles carry the IMSI; with two
                                        // active profiles both get the same IMSI read earlier.
                                        simInfo.setActive(p.getState() != 0);
                                        if (simInfo.isActive()) {
                                            simInfo.setIMSI(cardContent);
                                        }
                                        simInfos.add(simInfo);
                                    }

                                    mEuiccDeviceInfo.setSimInfoList(simInfos);
                                    mEuiccDeviceInfo.setmOsVersion("0");
                                    mEuiccDeviceInfo.setmAidlVersion("1.0");
                                    mEuiccDeviceInfo.setTimeTemp(time);

                                    // The JSON copies the device fields plus the top-level IMSI
                                    // and ICCID; a put failure is only printed and the partly
                                    // filled object is still sent.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("mResultCode", mEuiccDeviceInfo.getResultCode());
                                        jsonObject.put("mDeviceType", mEuiccDeviceInfo.getDeviceType());
                                        jsonObject.put("mDeviceIMEI", mEuiccDeviceInfo.getDeviceIMEI());
                                        jsonObject.put("mDeviceSerialNumber", mEuiccDeviceInfo.getDeviceSerialNumber());
                                        jsonObject.put("mProductName", mEuiccDeviceInfo.getProductName());
                                        jsonObject.put("mEID", mEuiccDeviceInfo.getEID());
                                        jsonObject.put("mIMSI", cardContent);
                                        jsonObject.put("mICCID", iccid);
                                        jsonObject.put("mOsVersion", mEuiccDeviceInfo.getmOsVersion());
                                        jsonObject.put("mAidlVersion", mEuiccDeviceInfo.getmAidlVersion());
                                        jsonObject.put("timeTemp", mEuiccDeviceInfo.getTimeTemp());
                                        L.d(TAG, "JsonString: " + jsonObject.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Request.Builder builder = new Request.Builder();
                                    builder.setApi(EUICCEncryptApi.class);
                                    builder.param("data", jsonObject.toString());
                                    // The encrypt response is not used: once the request succeeds
                                    // the client gets the plain mEuiccDeviceInfo object, and a
                                    // failed request is only printed, so no reply is sent.
                                    AppSettingsNavigator.execute(builder.build()).compose(new RequestTransformer<>(getApplicationContext()))
                                            .subscribe(response -> simCalbcak.getDeviceEUICCInfo(mEuiccDeviceInfo), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                                } else {
                                    mEuiccDeviceInfo.setResultCode(0);
                                    try {
                                        simCalbcak.getDeviceEUICCInfo(mEuiccDeviceInfo);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                mEuiccDeviceInfo.setResultCode(-2);
                                try {
                                    simCalbcak.getDeviceEUICCInfo(mEuiccDeviceInfo);
                                } catch (RemoteException e1) {
                                    e1.printStackTrace();
                                }
                                // Shows the not-connected Toast after the -2 reply; as in
                                // downloadEUICCProfile, this worker thread needs its own Looper
                                // for it.
                                Looper.prepare();
                                Toast.makeText(getApplicationContext(), "设备未连接，请先连接设备", Toast.LENGTH_LONG).show();
                                Looper.loop();
                            }

                        }
                    };
                    //用户未授权时直接回调失败
                    if (msg.arg1 == REJECT) {

                        // A rejected request replies at once with result code -1 and no device
                        // fields; the Toast runs on the main thread here, so it needs no Looper
                        // setup.
                        EUICCDeviceInfo mEuiccDeviceInfo = new EUICCDeviceInfo();
                        mEuiccDeviceInfo.setResultCode(-1);
                        try {
                            simCalbcak.getDeviceEUICCInfo(mEuiccDeviceInfo);
                            Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else {
                        thread.start();
                    }
                    return false;
                // Posted after prepareDownload finds a valid address, or from the confirmation
                // dialog once a code is stored.
                case START_DOWNLOAD:
                    //开启下载线程
                    new Thread() {
                        @Override
                        public void run() {
                            // The certification and download work runs on its own thread to keep
                            // the main Looper free. Its end is reported as fresh device info.
                            SmdpServerTe.getInstance().setOnCmccDownLoadListener(IRemoteService.this);
                            SmdpServerTe.getInstance().certificationProcess();

                        }
                    }.start();
                    return false;


                // Shows the string that sendMsg stores under the "msg" key.
                case SHOW_DIALOG:

                    String m = msg.getData().getString("msg");
                    showDialog(m);
                    return false;
            }


            return false;
        }
    });

    /**
     * Wraps a text in a Bundle under "msg" and posts it with the given code; SHOW_DIALOG is the
     * code whose handler reads that key.
     */
    private void sendMsg(String m, int which) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", m);
        Message message = new Message();
        message.what = which;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    public IRemoteService() {

    }

    /**
     * The Unicom interface has no download status, so the end of a download is reported as the
     * device's eUICC info, whose profile list shows the outcome.
     */
    @Override
    public void OnSuccessed() {
        // The posted message carries ACCEPT, so the device query runs without reading
        // "esimConfirm" again.
        reportEuiccInfo();
    }

    @Override
    public void OnFailed(String msg) {
        reportEuiccInfo();
    }

    /**
     * Sends the same message shape as an accepted getAttachedDeviceEUICCInfo call, so the client
     * gets a normal device-info reply once a download ends.
     */
    private void reportEuiccInfo() {
        Message message = new Message();
        message.what = EUICCINFO;
        message.arg1 = ACCEPT;
        mHandler.sendMessage(message);
    }

    @Override
    public void OnProcessChanged(int code) {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind receives only the gatekeeper; mBinder is never returned from here.
        return iSercieBinder;
    }

    private boolean isCallingPackage(String packageName) {
        // Binder.getCallingUid gives the remote caller's uid only inside an incoming binder call,
        // as getServiceBinder is; packages sharing one uid all appear in the array, and an unknown
        // uid yields null and so false.
        String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return packages != null && Arrays.asList(packages).contains(packageName);
    }


    //提示信息
    private void showDialog(final String msg) {
        // Same pattern as getConfirmCode: a new thread prepares a Looper, sets the overlay window
        // type by API level, shows the dialog and keeps its queue running; the button only closes
        // the dialog.
        new Thread() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                Looper.prepare();
                AlertDialog alertDialog1 = builder.create();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    alertDialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }

                alertDialog1.show();
                Looper.loop();
            }

        }.start();
    }

}
