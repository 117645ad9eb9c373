/*
 * Manages eSIM profiles on a Bluetooth LE device. The user picks a device on a scan screen, reads
 * its profile list, and enables, disables, deletes or reports each profile. BleReference and
 * SmdpServerTe call back into this activity, which init registers as their callback, for link
 * changes and profile download results. Each device operation runs on its own worker thread, calls
 * LPATe with the shared mChatService link and posts view changes and result dialogs through
 * mHandler. The isEnable and isSend flags and the single progressDialog field are shared between
 * those threads and the UI thread, and each new operation overwrites them.
 */
package com.dalbevio.smarthealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.dalbevio.noblelpa.LPATe;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.ble.BLEConfig;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.utils.FileUtils;
import com.dalbevio.noblelpa.utils.L;
import com.dalbevio.smarthealth.bleesim.ScanReferenceActivity;
import com.dalbevio.smarthealth.utilesim.ESIMUtils;
import com.dalbevio.smarthealth.widgetesim.RTextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class ESIMActivity extends AppCompatActivity implements View.OnClickListener, SmdpServerTe.DownloadProfileCallback, BleReference.BleCallback {
    private final String LOG_TAG = "ESIMActivity";

    private RTextView list_btn, ble_btn, tv_jump;
    private TextView tv_enable_info, tv_connect_status, tv_ble_info;
    private TextView tv_download_status;
    private LinearLayout linearlist;

    private ProgressDialog progressDialog;

    private TextView blename_tv;

    private BluetoothManager bluetoothManager;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    // Handler message type for log output
    private static final int MESSAGE_LOG = 288;
    /**
     * Worker threads set these flags. isEnable turns true when an enable, disable or delete
     * returns an accepted code, and isSend turns true when rePort's notification handling
     * finishes. Each operation resets both to false before it starts, and the result dialog posted
     * afterwards reads them.
     */
    public boolean isEnable = false;
    public boolean isSend = false;
    /**
     * Only the enable_btn branch of onClick uses this field; the per-row handlers in delAndDis and
     * enableAndSend shadow it with the clicked profile's own ICCID.
     */
    private final String iccid = "98681001161180902652";
    /**
     * Is the activity itself, passed to SmdpServerTe.init so that download progress, failure and
     * success reach OnProcessChanged, OnFailed and OnSuccessed.
     */
    private final SmdpServerTe.DownloadProfileCallback downloadProfileCallback = this;
    private NestedScrollView all_sc;

    private ImageView bar_iv;
    private TextView title_tv;
    private LinearLayout back_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hhesim);
        L.log.setLength(0);
        init();
        setListener();

        // Stores the GATT service, write-characteristic and notify-characteristic UUIDs in the
        // BLEConfig singleton for this context. They are set after init has created the link and
        // before any click can open the scan screen.
        BLEConfig.getInstance().setServiceUUID(this, "a6ed0201-d344-460a-8075-b9e8ec90d71b");
        BLEConfig.getInstance().setWriteUUID(this, "a6ed0203-d344-460a-8075-b9e8ec90d71b");
        BLEConfig.getInstance().setNotifyUUID(this, "a6ed0202-d344-460a-8075-b9e8ec90d71b");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while this screen is in front; the flag is set again on every
        // resume and is not cleared in this class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the Bluetooth chat services
        if (mChatService != null) mChatService.disConnect();
        SmdpServerTe.getInstance().finish();
    }

    /**
     * Is the BLE link shared by every LPATe call and by SmdpServerTe. It is obtained once in init
     * and used from every worker thread.
     */
    private BleReference mChatService;


    private void init() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setText("eSIM管理");
        blename_tv = (TextView) findViewById(R.id.blename_tv);
        ble_btn = (RTextView) findViewById(R.id.ble_btn);
        tv_enable_info = (TextView) findViewById(R.id.tv_enable_info);
        tv_connect_status = (TextView) findViewById(R.id.tv_connect_status);
        list_btn = (RTextView) findViewById(R.id.list_btn);
        tv_ble_info = (TextView) findViewById(R.id.tv_ble_info);
        tv_jump = (RTextView) findViewById(R.id.tv_jump);
        tv_download_status = (TextView) findViewById(R.id.tv_download_status);
        linearlist = (LinearLayout) findViewById(R.id.linearlist);
        all_sc = (NestedScrollView) findViewById(R.id.all_sc);
        bar_iv = (ImageView) findViewById(R.id.bar_iv);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        back_ll.setOnClickListener(this);


        // The descriptor file on shared external storage is written only below API level 30
        // (Android 11); on newer levels this step is skipped.
        if (Build.VERSION.SDK_INT < 30) {
            writeData();
        }

        // When ESIMUI has been set up, the connect-step hint names the expected device and its
        // image replaces the header picture.
        if (ESIMUI.getInstance().isInit()) {
            blename_tv.setText("1.连接设备：点击“连接蓝牙”，选择目标设备：" + ESIMUI.getInstance().getBleName());
            bar_iv.setImageBitmap(ESIMUI.getInstance().getwatchbg());
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // mChatService is handed to SmdpServerTe.init below, so it must be created and given this
        // activity as its BLE callback first.
        mChatService = BleReference.getInstance(this, bluetoothManager);
        mChatService.setBleCallback(this);
        SmdpServerTe.getInstance().init(this, mChatService, downloadProfileCallback, true);
    }

    private void setListener() {
        ble_btn.setOnClickListener(this);
        list_btn.setOnClickListener(this);
        tv_jump.setOnClickListener(this);
    }


    /**
     * Dispatches clicks from the connect, list, jump and back views. The per-row enable and delete
     * buttons built in handlerPost have their own listeners and do not come here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ble_btn) {
            // mBluetoothAdapter comes from getDefaultAdapter in init. With Bluetooth off, the user
            // gets a toast and the scan screen is not opened.
            if (!mBluetoothAdapter.isEnabled()) {
                com.dalbevio.smarthealth.utilesim.T.toast(this, "请先开启手机蓝牙");
            } else {
                Intent serverIntent = new Intent(this, ScanReferenceActivity.class);
                // The chosen device returns to onActivityResult under
                // REQUEST_CONNECT_DEVICE_SECURE, which connects to it.
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
            }
        } else if (view.getId() == com.dalbevio.smarthealth.R.id.list_btn) {
            // A progress dialog that cannot be cancelled covers the screen while the worker thread
            // queries the device; the finally block dismisses it whatever the outcome.
            progressDialog = ProgressDialog.show(this, "", "操作中...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Makes four round trips over the BLE link, one after another: profile
                        // list, IMEI, IMSI and model.
                        List<Profile> profiles = LPATe.getInstance().listProfile(mChatService);


                        String imei = LPATe.getInstance().getImei(mChatService);
                        String imsi = LPATe.getInstance().getImsi(mChatService);
                        String model = LPATe.getInstance().getModel(mChatService);
                        L.d("profiles:" + profiles);
                        L.d("imei:" + imei);
                        L.d("imsi:" + imsi);
                        L.d("model:" + model);

                        // The read fails if the list is null, either identifier is shorter than 14
                        // characters, or the model is empty. For example, a 13-character IMSI
                        // shows the retry text and leaves the current rows untouched. A null imei
                        // or imsi throws here and ends in the catch, which shows the same text.
                        if (profiles == null || imei.length() < 14 || imsi.length() < 14 || "".equals(model)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_ble_info.setText("获取信息失败，请重试");
                                    tv_ble_info.setVisibility(View.VISIBLE);
                                    tv_enable_info.setVisibility(View.GONE);

                                }
                            });
                            return;
                        }

                        // Only a complete read rebuilds the rows, and it does so on the UI thread.
                        handlerPost(profiles);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_ble_info.setText("获取信息失败，请重试");
                                tv_ble_info.setVisibility(View.VISIBLE);
                                tv_enable_info.setVisibility(View.GONE);

                            }
                        });
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            }).start();
        } else if (view.getId() == com.dalbevio.smarthealth.R.id.tv_jump) {
            showJumpList();
        } else if (view.getId() == com.dalbevio.smarthealth.R.id.enable_btn) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendLog("enable...");
                        //enables a profile
                        String code = LPATe.enableProfile(ESIMActivity.this, iccid, mChatService);
                        // Either code counts as success; any other value, including null, logs
                        // fail.
                        if ("9000".equals(code) || "910B".equals(code)) {
                            sendLog("操作成功 请重启手表");
                        } else {
                            sendLog("fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (view.getId() == R.id.back_ll) {
            finish();
        }

    }

    /**
     * Rebuilds the profile rows on the UI thread from a non-null list that a worker thread passes
     * in. State 0 rows offer enable and delete, and state 1 rows offer report and disable. Rows in
     * any other state keep the layout's default texts, and their listeners do nothing because
     * enableAndSend and delAndDis return on unknown states.
     */
    private void handlerPost(List<Profile> profiles) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes each call replace the rows rather than add to them.
                linearlist.removeAllViews();
                for (int i = 0; i < profiles.size(); i++) {
                    RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(ESIMActivity.this).inflate(R.layout.item_hhprofile, null);
                    TextView iccid_tv = (TextView) inflate.findViewById(R.id.iccid_tv);
                    TextView state_tv = (TextView) inflate.findViewById(R.id.state_tv);
                    RTextView enable_btn = (RTextView) inflate.findViewById(R.id.enable_btn);
                    RTextView delete_btn = (RTextView) inflate.findViewById(R.id.delete_btn);


                    // The displayed ICCID is formatted by ESIMUtils.getICCID; device calls use the
                    // raw value kept in the Profile.
                    iccid_tv.setText(ESIMUtils.getInstance().getICCID(profiles.get(i).getICCID()));
                    if (profiles.get(i).getState() == 0) {
                        enable_btn.setText("启用");
                        enable_btn.setVisibility(View.VISIBLE);
                        delete_btn.setText("删除");
                        state_tv.setText("未启用");
                    } else if (profiles.get(i).getState() == 1) {
                        state_tv.setText("已启用");
                        enable_btn.setText("上报");
                        enable_btn.setVisibility(View.VISIBLE);
                        delete_btn.setText("禁用");
                    }

                    // The index is copied into an effectively final local so the anonymous
                    // listeners can capture it; profiles is captured the same way.
                    final int finalI = i;
                    enable_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Each click stores a new dialog in progressDialog, and the worker
                            // thread posts its dismissal once the device call and the report are
                            // done.
                            progressDialog = ProgressDialog.show(ESIMActivity.this, "", "操作中...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            enableAndSend(profiles.get(finalI));
                        }
                    });
                    delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            progressDialog = ProgressDialog.show(ESIMActivity.this, "", "操作中...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            delAndDis(profiles.get(finalI));
                        }
                    });
                    linearlist.addView(inflate);
                }
                // An empty list shows the no-number hint instead of rows; in both cases the status
                // line reports that the read succeeded.
                if (profiles.size() == 0) {
                    tv_enable_info.setText("无码号信息~");
                    tv_enable_info.setVisibility(View.VISIBLE);
                } else {
                    tv_enable_info.setVisibility(View.GONE);
                }
                tv_ble_info.setText("获取信息成功，请进行下一步");
                tv_ble_info.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs the action that matches the profile's state: state 0 (not enabled) deletes it and state
     * 1 (enabled) disables it. Any other state returns before a thread starts. On an accepted code
     * the thread sets isEnable and runs rePort, then posts the result dialog.
     */
    private void delAndDis(Profile profile) {
        final String iccid = profile.getICCID();
        Thread delThread = null;
        switch (profile.getState()) {
            case 0:
                delThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are reset so the dialog reflects only this run.
                        isEnable = false;
                        isSend = false;
                        try {

                            sendLog("delete...");
                            //deletes a profile
                            String code = LPATe.deleteProfile(ESIMActivity.this, iccid, mChatService);

                            if ("9000".equals(code) || "910B".equals(code)) {
                                sendLog("操作成功 请重启手表");
                                isEnable = true;
                                sendLog("上报...");
                                // rePort blocks this worker thread until the notification exchange
                                // ends, after one or two attempts.
                                rePort();
                            } else {
                                sendLog("fail");
                            }

                            // Only the delete path reads the list again, so the deleted row
                            // disappears from the screen; a null list asks the user to fetch
                            // again.
                            List<Profile> profiles = LPATe.getInstance().listProfile(mChatService);
                            L.d("profiles:" + profiles);
                            if (profiles != null) {
                                handlerPost(profiles);
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_enable_info.setText("请重新获取信息");
                                        tv_enable_info.setVisibility(View.VISIBLE);

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This post runs even after an exception, so the progress dialog is
                        // dismissed in every case. The message depends only on isEnable, not on
                        // whether the report succeeded.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showInfoDialog(isEnable ? "已删除成功！" : "删除失败，请重试!");
                            }
                        });

                    }

                });
                break;
            case 1:
                delThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isEnable = false;
                        isSend = false;
                        try {

                            sendLog("disable...");
                            //disables a profile
                            String code = LPATe.disableProfile(ESIMActivity.this, iccid, mChatService);

                            if ("9000".equals(code) || "910B".equals(code)) {
                                sendLog("操作成功 请重启手表");
                                isEnable = true;
                                sendLog("上报...");
                                rePort();
                            } else {
                                sendLog("fail");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The list is not read again after a disable; the message tells the user
                        // the change takes effect after the watch restarts and that Bluetooth must
                        // then be reconnected.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showInfoDialog(isEnable ? "已禁用成功，重启手表后生效！\n(如需其他操作，重启手表后需重连蓝牙)" : "禁用失败，请重试!");
                            }
                        });

                    }

                });
                break;
            default:
                return;
        }
        delThread.start();
    }

    /**
     * State 0 enables the profile and then reports, while state 1 (already enabled) only reports;
     * other states return without starting a thread.
     */
    private void enableAndSend(Profile profile) {
        final String iccid = profile.getICCID();
        Thread enableThread = null;
        switch (profile.getState()) {
            case 0:
                enableThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isEnable = false;
                        isSend = false;
                        try {
                            sendLog("enable...");
                            //enables a profile
                            String code = LPATe.enableProfile(ESIMActivity.this, iccid, mChatService);
                            if ("9000".equals(code) || "910B".equals(code)) {
                                sendLog("操作成功 请重启手表");
                                isEnable = true;
                                sendLog("上报...");
                                rePort();
                            } else {
                                sendLog("fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success is judged by isEnable, so an enable whose report fails still
                        // shows the success text.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showInfoDialog(isEnable ? "已启用激活成功，重启手表后生效！\n(如需其他操作，重启手表后需重连蓝牙)" : "启用失败，请重试!");
                            }
                        });

                    }

                });
                break;
            case 1:
                enableThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isEnable = false;
                        isSend = false;
                        try {
                            // Only the report step runs here, so the dialog checks isSend rather
                            // than isEnable.
                            sendLog("上报...");
                            rePort();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showInfoDialog(isSend ? "已上报成功！" : "上报失败，请重试！");
                            }
                        });

                    }

                });
                break;
            default:
                return;
        }
        enableThread.start();
    }

    /**
     * Is created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. Worker threads use it both to post view changes and to queue log
     * messages.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_LOG:
                    Bundle b = msg.getData();
                    // Messages of any other type are ignored.
                    addLog(b.getString("msg"));
                    break;
            }
        }
    };

    private void addLog(String msg) {
        L.d(msg);
    }

    /**
     * Lets a worker thread hand a log line to the handler's thread. The text travels in the
     * message Bundle under the key msg, which handleMessage reads back, and queued messages keep
     * their sending order.
     */
    private void sendLog(String msg) {
        Message msgg = new Message();
        Bundle s = new Bundle();
        msgg.what = MESSAGE_LOG;
        s.putString("msg", msg);
        msgg.setData(s);
        mHandler.sendMessage(msgg);
    }

    /**
     * Is assigned in init; getDefaultAdapter returns null on hardware without Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both connect request codes call connectDevice only when the picker returned RESULT_OK,
        // so a cancelled pick changes nothing.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_SECURE:
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data);
                }
                break;
            case REQUEST_CONNECT_DEVICE_INSECURE:
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
            case 10:
                // For request code 10 on API 23 and above, a toast tells the user when overlay
                // permission is still not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Reads the address the scan screen stored under EXTRA_DEVICE_ADDRESS, drops the current link
     * and then connects to that device. The result arrives later in OnBleConnectionChanged.
     */
    private void connectDevice(Intent data) {
        Bundle extras = data.getExtras();
        String address = extras.getString(ScanReferenceActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mChatService.disConnect();
        mChatService.connect(device);
    }

    @Override
    public void OnBleConnectionChanged(BluetoothDevice device, int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                sendLog("连接成功");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_connect_status.setText("连接成功，请进行下一步");
                        tv_connect_status.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                sendLog("连接断开");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_connect_status.setText("连接断开，请重连");
                        tv_connect_status.setVisibility(View.VISIBLE);
                        tv_ble_info.setVisibility(View.GONE);
                        // A disconnect clears the profile rows and scrolls back to the top, so the
                        // user starts again from the connect step.
                        linearlist.removeAllViews();
                        all_sc.scrollTo(0, 0);
                    }
                });
                break;
        }
    }

    @Override
    public void OnProcessChanged(int percent) {
        // Download progress is only logged; it is not shown on screen.
        sendLog("步骤：" + percent);
    }

    @Override
    public void OnFailed(String msg) {
        sendLog("下载失败: \n" + msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_download_status.setText("运营商App处理失败，请重试");
                tv_download_status.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void OnSuccessed() {
        sendLog("下载成功!!!!!!!!!!");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_download_status.setText("运营商下载成功，请进行下一步");
                tv_download_status.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            List<Profile> profiles = LPATe.getInstance().listProfile(mChatService);
                            L.d("profiles:" + profiles);
                            if (profiles != null) {
                                handlerPost(profiles);
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_enable_info.setText("请重新获取信息");
                                        tv_enable_info.setVisibility(View.VISIBLE);

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_ble_info.setText("获取信息失败，请重试");
                                    tv_ble_info.setVisibility(View.VISIBLE);

                                }
                            });
                        }
                    }
                }).start();

            }
        });

    }


    /**
     * Runs the device notification handling at most twice, each time blocking the worker thread on
     * a latch that onFinished or onFailed releases. onFinished sets isSend, which ends the loop;
     * after a failure the method sleeps 200 ms and tries once more. Example: a failure then a
     * finish leaves isSend true after two attempts, and two failures leave it false. await has no
     * timeout, so the thread waits until one callback runs.
     */
    private void rePort() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            //sets up the listener
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            LPATe.handleNotification(this, mChatService, new LPATe.NotificationCallback() {
                @Override
                public void onFailed(int code) {
                    sendLog("rePort onFailed:" + code);
                    countDownLatch.countDown();


                }

                @Override
                public void onFinished() {
                    sendLog("rePort onFinished");
                    isSend = true;
                    countDownLatch.countDown();

                }

                @Override
                public void onProgress(int percent) {
                    sendLog("rePort onProgress:" + percent);
                }
            });
            countDownLatch.await();
            L.d("countDownLatch.await()");
            // countDown followed by await gives a happens-before edge, so this thread sees the
            // isSend value set in onFinished.
            if (isSend) break;
            Thread.sleep(200);
        }
    }


    /**
     * Offers four carrier apps and opens the one chosen by its package name through
     * ESIMUtils.jumpTo. The item handler then dismisses the dialog through the alertDialog field.
     */
    public void showJumpList() {
        final String[] items = {"中国移动和多号", "中国移动营业厅", "联通营业厅", "电信营业厅"};

        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("选择运营商App开通业务");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ESIMUtils.getInstance().jumpTo(ESIMActivity.this, "com.cmic.heduohao");
                        break;
                    case 1:
                        ESIMUtils.getInstance().jumpTo(ESIMActivity.this, "com.greenpoint.android.mc10086.activity");
                        break;
                    case 2:
                        ESIMUtils.getInstance().jumpTo(ESIMActivity.this, "com.sinovatech.unicom.ui");
                        break;
                    case 3:
                        ESIMUtils.getInstance().jumpTo(ESIMActivity.this, "com.ct.client");
                        break;
                }
                alertDialog.dismiss();
            }
        });
        // The field is assigned before show, so it already holds this dialog by the time the item
        // handler reads it.
        alertDialog = listDialog.create();
        alertDialog.show();
    }

    private AlertDialog alertDialog;
    private AlertDialog infoDialog;

    /**
     * Shows a message dialog that cannot be cancelled and closes only through its button. It must
     * run on the UI thread, so worker threads post it through mHandler.
     */
    private void showInfoDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("消息提示");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                infoDialog.cancel();
            }
        });
        infoDialog = builder.create();
        infoDialog.show();
    }

    /**
     * Writes a small JSON descriptor (package name, interface version and OEM name) to a text file
     * named after this app's package, in a fixed folder on external storage. It writes only once,
     * leaving any existing file untouched, and write errors are only printed.
     */
    private void writeData() {
        String mFilePath = Environment.getExternalStorageDirectory() + "/com.funology.smarthealth/";
        String filename = getApplicationContext().getPackageName() + ".txt";
        File file = new File(mFilePath + filename);
        if (file.exists()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("packageName", getApplicationContext().getPackageName());
            obj.put("interface-version", "1.0");
            obj.put("oem-name", "HH Watch");
            FileUtils.writeTxtToFile(obj.toString(), mFilePath, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
