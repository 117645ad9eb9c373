/*
 * Exposes a bound service through which a small set of allowed caller packages can query the
 * attached device's eSIM details and start a profile download. onBind hands out a gatekeeper
 * binder whose getServiceBinder returns the real interface only when the named package is one of
 * three listed names and also belongs to the calling uid. Requests on that interface run on worker
 * threads, check a stored consent flag, and post messages to mHandler. The handler then reads
 * device data over the connected link and has it signed by a network request, or starts
 * certification. Results reach the caller through the static callback set by registerCallback, so
 * registerCallback has to come before any request.
 */
package com.cmcc.server;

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

import com.cmcc.server.model.CmccInfo;
import com.cmcc.server.model.IOpenMultiSimCallback;
import com.cmcc.server.model.MultiSimDeviceInfo;
import com.dalbevio.framework.network.Request;
import com.dalbevio.network.CMCCDecryptApi;
import com.dalbevio.network.CMCCEncryptApi;
import com.dalbevio.noblelpa.Const;
import com.dalbevio.noblelpa.LPATe;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.bean.EsimProfile;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.ShareUtils;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.internal.functions.Functions;
import lib.core.wear.network.RequestTransformer;

import java.util.ArrayList;
import java.util.List;

//远程运营商Service
public class ICMCCRemoteService extends Service implements SmdpServerTe.DownloadProfileCallback {
    private static final String TAG = "IRemoteService";
    /**
     * Message type for the device-info query; it shares the value 1 with ACCEPT, but EUICCINFO
     * travels in what and ACCEPT in arg1, so they never meet.
     */
    private final int EUICCINFO = 1;
    /**
     * Static, so it is shared by every instance and binder thread; each registration replaces it
     * and unregistration sets it to null.
     */
    public static IOpenMultiSimCallback simCalbcak;

    //eSIM授权结果及消息类型
    private final int ACCEPT = 1;
    /**
     * ACCEPT and REJECT are carried in arg1 of an EUICCINFO message; START_DOWNLOAD and
     * SHOW_DIALOG are carried in what.
     */
    private final int REJECT = 2;
    private final int START_DOWNLOAD = 3;
    private final int MSG = 4;
    private final int SHOW_DIALOG = 5;

    //处理查询、下载和弹框消息
    final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler was built without a Looper argument, so it runs on the thread that
            // created the service; slow device and network work is pushed to new threads from
            // here.
            switch (msg.what) {
                //查询卡信息
                case EUICCINFO:
                    // A REJECT from the consent check answers with result code -1 and a toast,
                    // without touching the device.
                    if (msg.arg1 == REJECT) {
                        MultiSimDeviceInfo deviceInfo = new MultiSimDeviceInfo();
                        deviceInfo.setResultCode(-1);
                        try {
                            simCalbcak.getDeviceMultiSimInfo(deviceInfo);
                            Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    // Device reads over the link block, so they run on a fresh thread rather than
                    // on the handler's thread.
                    Thread thread1 = new Thread() {
                        @Override
                        public void run() {
                            //获取设备imsi、imei、model、eid
                            MultiSimDeviceInfo multiSimDeviceInfo = new MultiSimDeviceInfo();
                            if (SmdpServerTe.getInstance().mChatService == null) {
                                L.d(TAG, "run: ble为null");
                            }
                            // Only connection state 2 goes on to read the device; any other state,
                            // or a missing link, falls to the -2 branch.
                            if (SmdpServerTe.getInstance().mChatService != null && SmdpServerTe.getInstance().mChatService.getConnectionState() == 2) {
                                String imsi = LPATe.getInstance().getImsi(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imsi: " + imsi);
                                String imei = LPATe.getInstance().getImei(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imei: " + imei);
                                String model = LPATe.getInstance().getModel(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "model: " + model);
                                String eid = LPATe.getInstance().getEid(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "EID: " + eid);
                                List<EsimProfile> esimProfileList = LPATe.getInstance().listProfile(SmdpServerTe.getInstance().mChatService);
                                // imsi is not checked here; an empty eid, imei or model, or a null
                                // profile list, is answered with result code 0 and no signing
                                // request.
                                if (eid.equals("") || imei.equals("") || model.equals("") || esimProfileList == null) {
                                    multiSimDeviceInfo.setResultCode(0);
                                    try {
                                        simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }

                                // The same timestamp is sent for signing and set on the result, so
                                // the caller receives the exact time value that was signed.
                                long mTime = System.currentTimeMillis();
                                L.d(TAG, "Time: " + mTime);
                                multiSimDeviceInfo.setTime(mTime);

                                //对imei、eid、time签名，获取sign
                                Request.Builder builder1 = new Request.Builder();
                                // The imei, eid and time go to the encrypt endpoint, whose
                                // response carries the signature under the key sign.
                                builder1.setApi(CMCCEncryptApi.class);
                                builder1.param("mDeviceIMEI", imei);
                                builder1.param("mEID", eid);
                                builder1.param("mTime", Long.toString(mTime));
                                Request request = builder1.build();
                                // The response arrives asynchronously, and the result object is
                                // completed inside the lambda; errors are only printed, so a
                                // failed request sends no callback.
                                AppSettingsNavigator.execute(request).compose(new RequestTransformer<>(getApplicationContext()))
                                        .subscribe((response) -> {
                                            L.d(TAG, "签ret1: " + response.toString());
                                            String sign = (String) response.getData("sign");
                                            L.d(TAG, "签名sign: " + sign);
                                            multiSimDeviceInfo.setEpas(sign);
                                            multiSimDeviceInfo.setMDeviceModel(model);

                                            // Each profile becomes one entry with its iccid and
                                            // state text, and every entry gets the single device
                                            // imsi read above.
                                            List<CmccInfo> profileList = new ArrayList<>();
                                            for (int i = 0; i < esimProfileList.size(); i++) {
                                                EsimProfile esimProfile = esimProfileList.get(i);
                                                CmccInfo cmccInfo = new CmccInfo();
                                                cmccInfo.setIccid(esimProfile.getIccid());
                                                cmccInfo.setImsi(imsi);
                                                cmccInfo.setClassify(esimProfile.getStateStr());
                                                profileList.add(cmccInfo);
                                            }
                                            multiSimDeviceInfo.setMCmccInfo(profileList);
                                            // Result code 1 marks a complete answer with
                                            // signature, model and profile list.
                                            multiSimDeviceInfo.setResultCode(1);
                                            simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                                        }, Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                            } else {
                                multiSimDeviceInfo.setResultCode(-2);
                                try {
                                    simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                // A toast needs a Looper on this worker thread; Looper.loop then
                                // keeps the thread running that queue.
                                Looper.prepare();
                                Toast.makeText(getApplicationContext(), "设备未连接，请先连接设备", Toast.LENGTH_LONG).show();
                                Looper.loop();
                            }
                        }
                    };
                    thread1.start();
                    break;

                //开始下载
                case START_DOWNLOAD:
                    Thread thread2 = new Thread() {
                        @Override
                        public void run() {
                            // The service registers itself as the download listener before
                            // certification starts, so OnSuccessed and OnFailed report to the
                            // registered callback.
                            SmdpServerTe.getInstance().setOnCmccDownLoadListener(ICMCCRemoteService.this);
                            SmdpServerTe.getInstance().certificationProcess();
                        }
                    };
                    thread2.start();
                    break;

                case SHOW_DIALOG:
                    // SHOW_DIALOG messages carry their text in the bundle key msg, as put there by
                    // sendMsg.
                    String content = msg.getData().getString("msg");
                    showDialog(content);
                    break;

                default:
                    break;
            }
            return false;

        }
    });

    /**
     * Posts text to mHandler under the bundle key msg with the given what; only the SHOW_DIALOG
     * case reads that text back.
     */
    private void sendMsg(String msgStr, int what) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msgStr);
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);

    }

    //显示弹框
    private void showDialog(String msg) {
        // The dialog gets its own Looper thread, and because it is built from the application
        // context its window type is set to an overlay type before show: TYPE_APPLICATION_OVERLAY
        // from API level O, TYPE_SYSTEM_ALERT below it.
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
                AlertDialog alertDialog = builder.create();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                alertDialog.show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * The eSIM interface itself; clients reach it only through getServiceBinder, never straight
     * from onBind.
     */
    private final IBinder mBinder = new IOpenMultiSim.Stub() {

        /**
         * 注册回调
         */
        @Override
        public void registerCallback(IOpenMultiSimCallback callback) throws RemoteException {
            // Only one callback is held, so a second registration replaces the first.
            simCalbcak = callback;
        }

        /**
         * 解注册回调
         */
        @Override
        public void unRegisterCallback(IOpenMultiSimCallback callback) throws RemoteException {
            // Clears the callback whatever argument is passed.
            simCalbcak = null;
        }

        /**
         * 获取设备 IMSI,IMEI,卡信息
         */
        @Override
        public void getAttachedDeviceMultiSimInfo() throws RemoteException {

            // The consent lookup runs off the binder thread, and the handler decides what to do
            // from arg1.
            new Thread() {
                @Override
                public void run() {
                    //如果为true才能接受请求
                    boolean esimConfirmSwitch = (boolean) ShareUtils.getParam(getApplicationContext(), "esimConfirm", false);
                    Message msg = new Message();
                    msg.what = EUICCINFO;
                    // The esimConfirm preference defaults to false, so unless true has been stored
                    // the request is answered as REJECT.
                    if (esimConfirmSwitch) {
                        msg.arg1 = ACCEPT;
                    } else {
                        msg.arg1 = REJECT;
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

        /**
         * 添加Profile
         */
        @Override
        public void downloadEsimProfile(String features, long curTime, String signature) throws RemoteException {

            new Thread() {
                @Override
                public void run() {
                    //如果为true才能接受请求
                    boolean esimConfirmSwitch = (boolean) ShareUtils.getParam(getApplicationContext(), "esimConfirm", false);
                    // Without consent nothing is verified; only a toast is shown, on a Looper
                    // prepared for this thread.
                    if (esimConfirmSwitch) {
                        Request.Builder builder = new Request.Builder();
                        // The activation code, its signature and time go to the decrypt endpoint,
                        // and only a response code equal to Const.Network.ACCEPT leads on to
                        // prepareDownload.
                        builder.setApi(CMCCDecryptApi.class);
                        builder.param("activationCode", features);
                        builder.param("activationSign", signature);
                        builder.param("activationTime", Long.toString(curTime));
                        Request request = builder.build();
                        AppSettingsNavigator.execute(request).compose(new RequestTransformer<>(getApplicationContext()))
                                .subscribe((response) -> {
                                    if (response.getCode() == Const.Network.ACCEPT) {
                                        //对下载码进行解析
                                        prepareDownload(features);

                                    } else if (response.getCode() == Const.Network.RESULT_ERROR_CMCC_SIGN_ACTIVATION) {
                                        //解密异常
                                        String msg = response.getCodeMsg();
                                        L.d(TAG, "异常信息解密异常: " + msg);
                                        // Both error branches show the server's message in a
                                        // dialog through SHOW_DIALOG; the sign-error branch also
                                        // logs it first.
                                        sendMsg(msg, SHOW_DIALOG);
                                    } else {
                                        //其他错误
                                        String msg = response.getCodeMsg();
                                        sendMsg(msg, SHOW_DIALOG);
                                    }
                                }, Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    } else {
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }
            }.start();
        }

        /**
         * 弹框输入验证码
         */
        private void getConfirmCode() {
            // Asks for the confirmation code in an overlay dialog; confirm stores the trimmed text
            // with SmdpLocalCommand and only then posts START_DOWNLOAD, while cancel posts
            // nothing, so no download starts.
            new Thread() {
                @Override
                public void run() {
                    EditText editText = new EditText(getApplicationContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    builder.setView(editText);
                    builder.setMessage("请输入验证码");
                    builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    });
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        String code = editText.getText().toString().trim();
                        SmdpLocalCommand.setConfirmCode(code);
                        mHandler.sendEmptyMessage(START_DOWNLOAD);
                    });
                    Looper.prepare();
                    AlertDialog alertDialog = builder.create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    alertDialog.show();
                    Looper.loop();
                }
            }.start();
        }

        //按$分隔下载码：[1]地址 [2]mid [3]key [4]确认码标志
        public final void prepareDownload(String activationCode) {
            L.d("activationCode", activationCode);
            // Fields are split on $ and index 0 is skipped; for example "1$host$m1$k1$1" gives
            // address host, mid m1, key k1 and confirm flag 1, and any missing trailing field
            // stays empty.
            String[] para = activationCode.split("\\$");
            String address = "";
            String mid = "";
            String key = "";
            String confirmFlag = "";
            if (para.length > 1) {
                address = para[1];
            }
            if (para.length > 2) {
                mid = para[2];
            }
            if (para.length > 3) {
                key = para[3];
            }
            if (para.length > 4) {
                confirmFlag = para[4];
            }
            L.d(TAG, "downloadEUICCProfile: confirmCodeFlag " + confirmFlag);
            // mid and address are stored before the address check, so even an empty address
            // overwrites the values set earlier.
            SmdpLocalCommand.setMid(mid);
            NetConn.setSmdpDp(address);
            // An empty address ends the request here with only a log line, and the caller gets no
            // callback.
            if (address.equals("")) {
                printLog("下载码错误，无地址");
                return;
            }
            // Flag 1 asks the user for a confirmation code first; any other value starts the
            // download at once.
            if (confirmFlag.equals("1")) {
                L.d(TAG, "downloadEUICCProfile: need confirmCode");

                getConfirmCode();
            } else {
                mHandler.sendEmptyMessage(START_DOWNLOAD);
            }
        }

        private void printLog(String msg) {
            L.d(TAG, msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the gatekeeper; clients must call getServiceBinder to reach the eSIM
        // interface.
        return iSercieBinder;
    }

    private final IBinder iSercieBinder = new IServiceBinder.Stub() {
        @Override
        public IBinder getServiceBinder(String packageName) throws RemoteException {
            L.d(TAG, "getServiceBinder: " + packageName);
            // Both checks are needed: the name must be one of the three allowed, and it must also
            // belong to the calling uid, so a caller cannot pass another app's name.
            if (("com.cmcc.numberportable".equals(packageName) || "com.greenpoint.android.mc10086.activity".equals(packageName)
                    || "com.cmic.heduohao".equals(packageName)) && isCallingPackage(packageName)) {
                return mBinder;
            } else {
                return null;
            }
        }
    };

    private boolean isCallingPackage(String packageName) {
        // A uid can map to several shared packages, so all of them are checked; a null array means
        // the uid has no packages and the check fails.
        String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packages == null) {
            return false;
        }
        for (String p : packages) {
            if (packageName.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 失败
     */
    @Override
    public void OnFailed(String msg) {
        try {
            // Status 1 reports failure and the message text is not passed on; any exception,
            // including one from a null callback, is only printed.
            simCalbcak.getProfileDownloadStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载进度改变
     */
    @Override
    public void OnProcessChanged(int process) {

    }

    /**
     * 成功
     */
    @Override
    public void OnSuccessed() {
        try {
            // Status 0 reports a successful download to the registered callback.
            simCalbcak.getProfileDownloadStatus(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
