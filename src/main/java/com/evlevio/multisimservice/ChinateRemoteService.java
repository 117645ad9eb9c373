/*
 * Bridges a remote client to a paired wearable's eSIM: onBind hands out a discovery binder, which
 * gives the main eSIM binder only to callers whose package name is on a short list. Remote calls
 * check the stored "esimConfirm" consent flag on a worker thread, then post codes to mHandler,
 * whose callback starts a new thread for any device or download work. Results flow back through
 * client callbacks held in static fields, so the latest registration applies to every instance. A
 * download starts by parsing the activation code, may first ask the user for a confirmation code,
 * then runs the library's certification process with this service as its listener.
 */
package com.evlevio.multisimservice;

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

import com.evlevio.multisimservice.model.IOpenMultiSimCalbcak;
import com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback;
import com.evlevio.multisimservice.model.MultiSimDeviceInfo;
import com.evlevio.multisimservice.model.SimInfo;
import com.evlevio.multisimservice.model.SmartWearServiceInfo;
import com.dalbevio.noblelpa.LPATe;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.net.NetConnCtcc;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电信接口实现
 */

public class ChinateRemoteService extends Service implements SmdpServerTe.DownloadProfileCallback {
    private static final String TAG = "IRemoteService";
    /**
     * Message codes for mHandler: the device info request is posted as literal 1 and the wear
     * query as literal 6, matching EUICCINFO and WearServiceInfo, while ACCEPT and REJECT share
     * their values with the arg1 of 1 (consent given) or 2 (no consent).
     */
    private final int EUICCINFO = 1;
    private final int ACCEPT = 1;
    private final int REJECT = 2;
    private final int START_DOWNLOAD = 3;
    private final int MSG = 4;
    private final int SHOW_DIALOG = 5;
    private final int WearServiceInfo = 6;
    /**
     * The eSIM interface binder; it is never returned from onBind, only from getServiceBinder for
     * an allowed caller.
     */
    public IBinder mBinder;
    /**
     * The binder onBind returns; clients use it to find the eSIM binder and to query the wearable
     * service info.
     */
    private final IBinder iSercieBinder;
    private String Name;
    private String version;
    public final static String ACTION_CALCUlATE = "action_calculate";
    /**
     * Static, so one registration is shared by all instances; registerCallback replaces it and
     * unRegisterCallback clears it whatever argument is passed.
     */
    private static IOpenMultiSimCalbcak simCalbcak;
    private static ISmartWearServiceInfoCallback wearsimCalbcak;
    /**
     * Built with the no-argument-looper constructor, so messages run on the looper of the thread
     * that creates the service; each case that does blocking work builds a Thread and the code
     * after the switch starts it.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stays null for cases that finish inline (no consent, SHOW_DIALOG, MSG), so the start
            // at the end is skipped for them.
            Thread thread = null;
            switch (msg.what) {
                case 1:

                    // arg1 of 2 means the consent flag was false: the client gets result code -1
                    // and no device query is made.
                    if (msg.arg1 == 2) {
                        MultiSimDeviceInfo multiSimDeviceInfo = new MultiSimDeviceInfo();
                        multiSimDeviceInfo.setResultCode(-1);
                        try {
                            if (simCalbcak != null)
                            simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                            Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                        }
                        break;
                    }
                    thread = new Thread() {
                        @Override
                        public void run() {
                            // Read once, as the client may unregister while this runs.
                            IOpenMultiSimCalbcak simCalbcak = ChinateRemoteService.simCalbcak;
                            MultiSimDeviceInfo multiSimDeviceInfo = new MultiSimDeviceInfo();
                            // Result codes sent to the client: 1 with full data, 0 when the device
                            // answered but a field was empty or the profile list was null, -2 when
                            // there is no connection.
                            if (SmdpServerTe.getInstance().mChatService == null)
                                L.d(TAG, "run: ble为null");
                            // Only a connection state of 2 counts as connected; any other state or
                            // a missing chat service leads to the -2 branch.
                            if (SmdpServerTe.getInstance().mChatService != null && 2 == SmdpServerTe.getInstance().mChatService.getConnectionState()) {
                                String imsi = LPATe.getInstance().getImsi(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imsi: " + imsi);
                                String imei = LPATe.getInstance().getImei(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "imei: " + imei);
                                String model = LPATe.getInstance().getModel(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "model: " + model);
                                String eidValue = LPATe.getInstance().getEid(SmdpServerTe.getInstance().mChatService);
                                L.d(TAG, "EID: " + eidValue);
                                List<Profile> list = LPATe.getInstance().listProfile(SmdpServerTe.getInstance().mChatService);
                                // All three strings must be non-empty and the list non-null; the
                                // IMSI may be empty and still yields code 1.
                                if (!eidValue.equals("") && !imei.equals("") && !model.equals("") && list != null) {

                                    multiSimDeviceInfo.setResultCode(1);
                                    multiSimDeviceInfo.setDeviceIMEI(imei);
                                    multiSimDeviceInfo.setDeviceSerialNumber("");
                                    multiSimDeviceInfo.setEID(eidValue);
                                    multiSimDeviceInfo.setProductName(model);
                                    multiSimDeviceInfo.setDeviceType(2);
                                    ArrayList<SimInfo> simInfoList = new ArrayList<>();
                                    for (Profile profile : list) {
                                        SimInfo simInfo = new SimInfo();
                                        simInfo.setICCID(profile.getICCID());
                                        // A profile with state 0 is inactive; any other state is
                                        // active. Only active profiles get the one device IMSI, so
                                        // with profiles in states 0 and 1 only the second carries
                                        // it.
                                        simInfo.setActive(profile.getState() != 0);
                                        if (simInfo.isActive()) {
                                            simInfo.setIMSI(imsi);
                                        }
                                        simInfoList.add(simInfo);
                                    }

                                    multiSimDeviceInfo.setSimInfoList(simInfoList);

                                    try {
                                        if (simCalbcak != null)
                                        simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);

                                    } catch (RemoteException remoteException) {
                                        remoteException.printStackTrace();
                                    }
                                } else {
                                    multiSimDeviceInfo.setResultCode(0);
                                    try {
                                        if (simCalbcak != null)
                                        simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                                    } catch (RemoteException remoteException) {
                                        remoteException.printStackTrace();
                                    }
                                }
                            } else {
                                multiSimDeviceInfo.setResultCode(-2);
                                try {
                                    if (simCalbcak != null)
                                    simCalbcak.getDeviceMultiSimInfo(multiSimDeviceInfo);
                                } catch (RemoteException remoteException) {
                                    remoteException.printStackTrace();
                                }
                                // A Toast needs a Looper on the calling thread, so this worker
                                // prepares one; loop() does not return, so the thread keeps
                                // running after the toast.
                                Looper.prepare();
                                Toast.makeText(getApplicationContext(), "设备未连接，请先连接设备", Toast.LENGTH_LONG).show();
                                Looper.loop();
                            }
                        }
                    };
                    break;
                case START_DOWNLOAD:


                    thread = new Thread() {
                        @Override
                        public void run() {
                            // The listener is set before the process starts so that OnSuccessed or
                            // OnFailed from this run reach this service.
                            SmdpServerTe.getInstance().setOnChinateDownLoadListener(ChinateRemoteService.this);
                            SmdpServerTe.getInstance().certificationProcessCtcc();

                        }
                    };

                    break;
                case MSG:
                    break;
                // The text travels in the Bundle under "msg", as written by sendMsg.
                case SHOW_DIALOG:
                    String msgInfo = msg.getData().getString("msg");
                    showDialog(msgInfo);
                    break;
                case WearServiceInfo:
                    thread= new Thread() {
                        @Override
                        public void run() {
                            L.d(TAG, "getSmartWearServiceInfo:"+" 开始回调");
                            SmartWearServiceInfo info= new SmartWearServiceInfo();
                            try {
                                if (wearsimCalbcak!=null) {
                                    // Fixed package name and version are sent to the wear
                                    // callback; nothing is sent when no wear callback is
                                    // registered.
                                    info.setPackageName("SmartWearServiceInfo");
                                    info.setVersionName("1.0");
                                    info.getPackageName();
                                    info.getVersionName();
                                    wearsimCalbcak.getSmartWearServiceInfo(info);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    break;

            }
            // Starting here, after the switch, keeps the work of cases 1, START_DOWNLOAD and
            // WearServiceInfo off the handler's looper.
            if (thread != null)
                thread.start();
            // Returning false also passes the message to Handler.handleMessage, which this handler
            // does not override.
            return false;

        }
    });

    /**
     * Wraps the text in a Bundle under the key "msg" that the SHOW_DIALOG case reads back.
     */
    private void sendMsg(String strInfo, int what) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", strInfo);
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        mHandler.sendMessage(message);


    }

    /**
     * Shows a one-button alert from a new thread with its own Looper, using an overlay window type
     * because it is built from the application context rather than an activity.
     */
    private void showDialog(String strInfo) {
        new Thread() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setMessage(strInfo);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                Looper.prepare();

                AlertDialog alertDialog = builder.create();
                // From API 26 the overlay window type replaces the system alert type for windows
                // not owned by an activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                alertDialog.show();
                // loop() keeps this thread alive so the dialog's looper can dispatch its events.
                Looper.loop();
            }
        }

                .

                start();
    }


    public ChinateRemoteService() {
        mBinder = new IOpenMultiSim.Stub() {
            /**
             * 请求设备Esim信息
             * @throws RemoteException
             */
            @Override
            public void getAttachedDeviceMultiSimInfo() throws RemoteException {
                new Thread() {
                    @Override
                    public void run() {
                            // The consent flag defaults to false, so a device that never stored it
                            // is treated as not consenting and the handler answers with -1.
                            boolean value=(boolean) ShareUtils.getParam(getApplicationContext(), "esimConfirm", false);
                            Message msg;
                            if (value)
                            {
                                msg= new Message();
                                msg.what=1;
                                msg.arg1=1;}
                            else
                            {
                                msg= new Message();
                                msg.what=1;
                                msg.arg1=2;
                            }
                            mHandler.sendMessage(msg);
                    }
                }.

                        start();
            }

            /**
             * 下载esim
             * @param activationCode
             * @throws RemoteException
             */
            @Override
            public void downloadESimProfile(final String activationCode) throws RemoteException {
                new Thread() {
                    @Override
                    public void run() {
                        // Same consent check as the info request; without consent only a toast is
                        // shown and the client gets no download status.
                        boolean value=(boolean) ShareUtils.getParam(getApplicationContext(), "esimConfirm", false);
                        if (value)
                        prepareDownload(activationCode);
                        else
                        {
                            Looper.prepare();
                            Toast.makeText(getApplicationContext(), "用户未授权eSIM业务开通", Toast.LENGTH_LONG).show();
                            Looper.loop();
                        }
                    }
                }.

                        start();
            }

            /**
             * 申请获取确认码请求
             */
            private void getConfirmCode() {
                new Thread() {
                    @Override
                    public void run() {

                        // The entered text is trimmed and stored as the confirmation code before
                        // START_DOWNLOAD is posted; Cancel stores nothing and no download starts.
                        final EditText editText = new EditText(getApplicationContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                        builder.setView(editText);
                        builder.setMessage("请输入验证码");

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SmdpLocalCommand.setConfirmCode(editText.getText().toString().trim());
                                mHandler.sendEmptyMessage(START_DOWNLOAD);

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
                }.

                        start();


            }

            private void printLog(String content) {
                L.d("IRemoteService", content);
            }

            // Splits the activation code on "$" and ignores field 0; for example "A$B$C$D$1" gives
            // address "B", mid "C", id "D" and flag "1", so the confirmation dialog opens, while
            // "A$B" leaves the others empty and posts START_DOWNLOAD at once.
            private void prepareDownload(String code) {
                L.d("activationCode", code);
                String[] strings = code.split("\\$");
                String smdpDp = "";
                String mid = "";
                String esim_Id = "";
                String confirmCodeFlag = "";
                if (strings.length > 1)
                    smdpDp = strings[1];
                if (strings.length > 2)
                    mid = strings[2];
                if (strings.length > 3)
                    esim_Id = strings[3];
                if (strings.length > 4)
                    confirmCodeFlag = strings[4];
                L.d(TAG, "downloadEUICCProfile: " + "confirmCodeFlag " + confirmCodeFlag);
                // The mid and address are stored before the empty-address check, so an empty
                // address is still set even though no download follows.
                SmdpLocalCommand.setMid(mid);
                NetConnCtcc.setSmdpDp(smdpDp);
                if (smdpDp.equals("")) {

                    L.d(TAG, "下载码错误，无地址");
                    return;
                }
                // Only the exact flag "1" asks for a confirmation code; an empty or other flag
                // downloads directly.
                if (confirmCodeFlag.equals("1")) {  //需要输入确认码

                    L.d(TAG, "downloadEUICCProfile: " + "need confirmCode");
                    getConfirmCode();
                } else {
                    mHandler.sendEmptyMessage(START_DOWNLOAD);
                }
            }
            //接口实现

            /**
             * 注册回调方法
             */
            @Override
            public void registerCallback(IOpenMultiSimCalbcak callBackMethod) throws RemoteException {
                simCalbcak = callBackMethod;
            }

            /**
             * 反注册接口
             */
            public void unRegisterCallback(IOpenMultiSimCalbcak callBackMethod) throws RemoteException {
                simCalbcak = null;

            }

        };
        // Discovery binder returned from onBind; its wear calls work without the package check
        // that guards the eSIM binder.
        iSercieBinder = new IServiceBinder.Stub() {
            /**
             * 发现子服务
             * @param serviceName 服务名
             * @param version API版本号
             * @return 返回subService接口，null为无符合包名和服务名的service
             * @throws RemoteException
             */
            @Override
            public IBinder getServiceBinder(String serviceName, String version) throws RemoteException {
                L.d(TAG, "getServiceBinder: " + serviceName);
                // The name comes from the Binder caller's UID, so only a call made over Binder
                // identifies the remote package here.
                String callingPkgs = getPackageManager().getNameForUid(Binder.getCallingUid());
                L.d("callingPkgs:" + callingPkgs);
                // Any package other than these two gets null instead of the eSIM binder.
                if ("com.ct.client".equals(callingPkgs) || "com.bhz.simulator".equals(callingPkgs)) {
                    return mBinder;
                } else {
                    return null;
                }

            }

            @Override
            public void getSmartWearServiceInfo() throws RemoteException {
                new Thread() {
                    @Override
                    public void run() {
                        L.d(TAG, "getSmartWearServiceInfo:"+" 进入函数");
                        // Code 6 is the WearServiceInfo case, which replies through the wear
                        // callback on another thread.
                        mHandler.sendEmptyMessage(6);
                    }
                }.start();
            }

            @Override
            public void registCallback(ISmartWearServiceInfoCallback callback) throws RemoteException {
                // A static field, so a later registration replaces the earlier one and
                // unRegistCallback clears it for every instance.
                wearsimCalbcak=callback;
            }

            @Override
            public void unRegistCallback(ISmartWearServiceInfoCallback callback) throws RemoteException {
                wearsimCalbcak=null;
            }

        };
    }



    /**
     * Clients always bind to the discovery binder and must call getServiceBinder to reach the eSIM
     * operations.
     */
    public IBinder onBind(Intent intent) {
        return iSercieBinder;
    }

    /**
     * Called by the download process after a run started with this service as listener; reports
     * status 1 to the client if one is registered.
     */
    @Override
    public void OnSuccessed() {
        try {
            if (simCalbcak != null)
            simCalbcak.getProfileDownloadStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports status 0; the failure message is not passed on to the client.
     */
    @Override
    public void OnFailed(String msg) {

        try {
            if (simCalbcak != null)
            simCalbcak.getProfileDownloadStatus(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress values are received but not forwarded to the client.
     */
    @Override
    public void OnProcessChanged(int value) {

    }
}
