/*
 * Runs a bound Android service that gives one permitted client package an eSIM interface. onBind
 * hands out a gatekeeper binder, and its getServiceBinder returns the main binder only after
 * checking the caller's uid. Client requests for device info or a profile download run on new
 * threads. Each shows a consent dialog in a system overlay unless a stored "confirm" flag is
 * already set, and then posts a message to mHandler. The handler either answers with device info
 * or starts certification on SmdpServerTe, whose download callbacks this service forwards to the
 * client as a status of 0 or 1.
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

import com.evlevio.multisimservice.model.IOpenMultiSimCalbcak;
import com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback;
import com.evlevio.multisimservice.model.MultiSimDeviceInfo;
import com.evlevio.multisimservice.model.SimInfo;
import com.evlevio.multisimservice.model.SmartWearServiceInfo;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.local.SmdpLocalCommand;
import com.dalbevio.noblelpa.net.NetConn;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.noblelpa.utils.ShareUtils;

import java.util.ArrayList;

public class ChinateleconTest extends Service implements SmdpServerTe.DownloadProfileCallback{
    /**
     * EUICCINFO, START_DOWNLOAD and SHOW_DIALOG are message "what" codes for mHandler, while
     * ACCEPT and REJECT are arg1 values read only under EUICCINFO, so ACCEPT sharing the value 1
     * with EUICCINFO causes no clash.
     */
    private final int EUICCINFO = 1;
    private final int ACCEPT = 1;
    private final int REJECT = 2;
    private final int START_DOWNLOAD = 3;
    private final int MSG = 4;
    private final int SHOW_DIALOG = 5;
    public static final String ACTION_CALCUlATE = "action_calculate";
    private static final String TAG = "IRemoteService";
    /**
     * Static, so one registered callback is shared by every instance of the service.
     * registerCallback overwrites it, and unRegisterCallback clears it whatever argument is
     * passed. Every reply path checks it for null before calling it.
     */
    private static IOpenMultiSimCalbcak simCalbcak;
    private SmartWearServiceInfo info;
    private static ISmartWearServiceInfoCallback wearsimCalbcak;
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the service,
     * which is the main thread, and every case runs there. Blocking work is moved to new threads,
     * and the thread field holds only the most recent one.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        Thread thread;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EUICCINFO:
                    // arg1 equal to REJECT's value 2 sends the client a MultiSimDeviceInfo that
                    // carries only result code -1.
                    if (msg.arg1 == 2) {//拒绝
                        MultiSimDeviceInfo info = new MultiSimDeviceInfo();
                        info.setResultCode(-1);
                        try {
                            if (simCalbcak != null) {
                                simCalbcak.getDeviceMultiSimInfo(info);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else {//接受
                        // On ACCEPT, builds a device record with result code 1 and one active
                        // SimInfo. It is delivered on a new thread because the remote call blocks
                        // until the client returns.
                        thread = new Thread() {
                            @Override
                            public void run() {
                                MultiSimDeviceInfo info = new MultiSimDeviceInfo();
                                info.setResultCode(1);
                                info.setDeviceIMEI("imei123+++++++");
                                info.setDeviceSerialNumber("56");
                                info.setEID("eid456");
                                info.setProductName("model789");
                                info.setDeviceType(2);
                                ArrayList<SimInfo> simInfoList = new ArrayList<SimInfo>();
                                SimInfo simInfo = new SimInfo();
                                simInfo.setICCID("ICCID2222");
                                simInfo.setActive(true);
                                simInfo.setIMSI("imei123");
                                simInfoList.add(simInfo);
                                info.setSimInfoList(simInfoList);
                                try {
                                    if (simCalbcak != null) {
                                        simCalbcak.getDeviceMultiSimInfo(info);
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                        break;
                    }
                case START_DOWNLOAD://开启下载线程
                    thread = new Thread() {
                        @Override
                        public void run() {
                            // The listener is registered before certificationProcess starts, so
                            // OnSuccessed and OnFailed reach the client for this run.
                            SmdpServerTe.getInstance().setOnCmccDownLoadListener(ChinateleconTest.this);
                            SmdpServerTe.getInstance().certificationProcess();
                        }
                    };
                    thread.start();
                    break;
                case SHOW_DIALOG:
                    // Reads the text that sendMsg stored under the "msg" key.
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("msg");
                    showDialog(data);
                    break;
                default:
                    break;
            }

            return false;
        }

    });

    /**
     * Client-facing binder. It is reachable only through getServiceBinder, not through onBind.
     */
    public IBinder mBinder = new IOpenMultiSim.Stub() {
        //eUICCInfo
        @Override
        public void getAttachedDeviceMultiSimInfo() throws RemoteException {
            new Thread() {
                @Override
                public void run() {
                    // Defaults to false when the key is absent. Only the positive button of the
                    // device-info dialog stores true, and after that both requests skip their
                    // dialogs.
                    boolean confirm = (boolean) ShareUtils.getParam(getApplicationContext(), "confirm", false);
                    if (confirm) {
                        Message message = new Message();
                        message.what = EUICCINFO;
                        message.arg1=ACCEPT;
                        mHandler.sendMessage(message);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                        builder.setMessage("需要获取eSim设备的imei，imei，已下载profile信息（iccid,imsi,激活状态）及设备型号信息用于平台进行验证，是否同意？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Message message = new Message();
                                message.what = EUICCINFO;
                                // Cancelling goes through the REJECT branch, so the client still
                                // gets an answer, with result code -1.
                                message.arg1 = REJECT;
                                mHandler.sendMessage(message);
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShareUtils.setParam(getApplicationContext(), "confirm", true);
                                Message message = new Message();
                                message.what = EUICCINFO;
                                message.arg1 = ACCEPT;
                                mHandler.sendMessage(message);

                            }
                        });
                        L.d(TAG, "getAttachedDeviceEUICCInfo: " + "准备弹窗");
                        // Looper.prepare must come before builder.create(), because the dialog
                        // needs a Looper on this worker thread for its internal handler.
                        // Looper.loop then blocks this thread so it can dispatch the dialog's
                        // button clicks.
                        Looper.prepare();
                        AlertDialog dialog = builder.create();

                        // A service context has no activity window token, so the dialog has to use
                        // a system window type. The overlay type is chosen from API 26 onward, and
                        // the older alert type below that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }

                        dialog.show();

                        Looper.loop();
                    }
                }
            }.start();
        }


        @Override
        public void downloadESimProfile(final String activationCode) throws RemoteException {
            new Thread() {
                @Override
                public void run() {
                    boolean confirm = (boolean) ShareUtils.getParam(getApplicationContext(), "confirm", false);
                    if (confirm) {
                        // With consent already stored, the download is prepared at once on this
                        // worker thread, without any dialog.
                        prepareDownload(activationCode);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                        builder.setMessage("将要下载profile，是否同意？");
                        // Cancelling the download dialog posts nothing, so the client receives no
                        // download status.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prepareDownload(activationCode);
                            }
                        });
                        Looper.prepare();
                        AlertDialog dialog = builder.create();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //android8.0开始，需要悬浮窗权限的系统type都需要更换成TYPE_APPLICATION_OVERLAY
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//android8.0之前的都可以用这个type
                        }
                        dialog.show();
                        Looper.loop();
                    }
                }
            }.start();
        }

        // Asks the user for a confirmation code on a dedicated looper thread. The positive button
        // trims the input, stores it in SmdpLocalCommand and only then posts START_DOWNLOAD, so
        // the code is in place before certification reads it. Cancelling starts nothing.
        private void getConfirmCode() {
            new Thread() {
                @Override
                public void run() {
                    final EditText editText = new EditText(getApplicationContext());
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getApplicationContext());
                    alertDialog.setView(editText);
                    alertDialog.setMessage("请输入验证码");
                    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String data = editText.getText().toString().trim();//取得输入数据
                            SmdpLocalCommand.setConfirmCode(data);
                            mHandler.sendEmptyMessage(START_DOWNLOAD);
                        }
                    });

                    Looper.prepare();

                    AlertDialog dialog = alertDialog.create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //android8.0开始，需要悬浮窗权限的系统type都需要更换成TYPE_APPLICATION_OVERLAY
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//android8.0之前的都可以用这个type
                    }
                    dialog.show();

                    Looper.loop();

                }
            }.start();
        }

        // Parses an activation code whose fields are separated by '$'. Index 1 is the server
        // address, 2 the mid and 4 the confirm-code flag. For example, "A$host$M$S$1" gives
        // address "host", mid "M" and flag "1", which leads to the code dialog. "A$host" gives an
        // empty mid and flag and goes straight to START_DOWNLOAD.
        private void prepareDownload(String pasteKey) {
            // '$' is a regex anchor, so it is escaped. String.split drops trailing empty fields,
            // so "A$host$M$S$" has four parts and an empty flag.
            String[] split = pasteKey.split("\\$");
            String address = split.length > 1 ? split[1] : "";//获取激活码信息
            String mid = split.length > 2 ? split[2] : "";
            if (split.length > 3) {
                String serialNumber = split[3];
            }
            String confirmCodeFlag = split.length >4 ? split[4] : "";
            L.d(TAG, "downloadEUICCProfile: confirmCodeFlag " + confirmCodeFlag);
            // The mid and address are stored before the empty-address check, so a code without an
            // address still overwrites them with "" before returning.
            SmdpLocalCommand.setMid(mid);
            NetConn.setSmdpDp(address);
            if (address.equals("")) {
                L.d(TAG, "下载码错误，无地址");
                return;
            }
            // Only the exact flag "1" requires a confirmation code. Any other value, including an
            // empty one, starts the download directly.
            if (confirmCodeFlag.equals("1")) {
                L.d(TAG, "downloadEUICCProfile: need confirmCode");
                getConfirmCode();
            } else {
                mHandler.sendEmptyMessage(START_DOWNLOAD);
            }

        }

        @Override
        public void registerCallback(IOpenMultiSimCalbcak cb) throws RemoteException {
            simCalbcak = cb;
        }

        @Override
        public void unRegisterCallback(IOpenMultiSimCalbcak cb) throws RemoteException {
            simCalbcak = null;
        }


        private void printLog(String message) {
            L.d(TAG, message);
        }
    };


    /**
     * Wraps the text in a Bundle under "msg", the key that the SHOW_DIALOG case reads, and posts
     * it with the given what code.
     */
    private void sendMsg(String str, int what) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", str);
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    /**
     * Shows a single-button message dialog on its own looper thread, using the same prepare,
     * create, overlay-type and loop order as the other dialogs.
     */
    private void showDialog(final String data) {
        new Thread() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setMessage(data);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                Looper.prepare();
                AlertDialog dialog = builder.create();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //android8.0开始，需要悬浮窗权限的系统type都需要更换成TYPE_APPLICATION_OVERLAY
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//android8.0之前的都可以用这个type
                }
                dialog.show();
                Looper.loop();

            }
        }.start();
    }


    /**
     * Reports status 0 to the client. Any exception, including a dead remote, is caught so it does
     * not propagate back into the downloader.
     */
    @Override
    public void OnFailed(String msg) {
        try {
            if (simCalbcak != null) {
                simCalbcak.getProfileDownloadStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports status 1 to the client, with the same null check and exception handling as OnFailed.
     */
    @Override
    public void OnSuccessed() {
        try {
            if (simCalbcak != null) {
                simCalbcak.getProfileDownloadStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnProcessChanged(int percent) {

    }

    /**
     * Returns the gatekeeper binder. Clients must call getServiceBinder on it to reach mBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return iSercieBinder;
    }

    private final IBinder iSercieBinder = new IServiceBinder.Stub() {

        @Override
        public IBinder getServiceBinder(String packageName, String iface) throws RemoteException {
            L.d(TAG, "getServiceBinder: "+packageName);
            // Both conditions are needed. The name must equal the one fixed package, and the
            // calling uid must own that package, so a caller cannot get mBinder just by passing
            // that name.
            if ("com.cmcc.moni".equals(packageName) && isCallingPackage(packageName)) {
                return mBinder;
            }
            return null;
        }

        private boolean isCallingPackage(String packageName) {
            // getPackagesForUid returns null for an unknown uid, and it can return several
            // packages when the uid is shared, so every entry is checked.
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

        @Override
        public void getSmartWearServiceInfo() {
            // Does nothing unless a callback is registered. Otherwise it stores a fresh
            // SmartWearServiceInfo in the info field and delivers it.
            try {
                if(wearsimCalbcak!=null){//判断是否注册过
                    info = new SmartWearServiceInfo();
                    info.setPackageName("SmartWearServiceInfo");
                    info.setVersionName("1.0");
                    wearsimCalbcak.getSmartWearServiceInfo(info);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void registCallback(ISmartWearServiceInfoCallback callback) throws RemoteException {
            // Static, like simCalbcak. A new registration replaces the previous callback, and
            // unRegistCallback below clears it regardless of its argument.
            wearsimCalbcak = callback;
        }

        @Override
        public void unRegistCallback(ISmartWearServiceInfoCallback callback) throws RemoteException {
            wearsimCalbcak = null;
        }
    };
}
