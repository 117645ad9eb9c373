/*
 * Sends a stored run's items over the message channel as JSON while holding a foreground
 * notification. onStartCommand posts the notification, uses the action to choose whether a finish
 * event may follow, and calls uploadRunData with the run id from the extras; an empty id does
 * nothing. uploadRunData loads the run's items from RunDatabase, wraps them with a fresh message
 * id, sends them through MessageSender and registers that id with AckManager. When there is
 * nothing to send and a finish was requested, it posts UploadFinishEvent on EventBus instead.
 */
package com.dalbevio.smartwear.running.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fuyunhealth.guard.R;

import app.health.core.message.MessageSender;
import app.health.feature.running.AckManager;
import app.common.feature.running.db.RunDatabase;
import app.health.feature.running.entity.event.UploadFinishEvent;
import lib.core.app.util.AppStatusChecker;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRunDataService extends Service {

    /**
     * The shared Gson instance, created in onCreate; uploadRunData creates it again if it is null.
     */
    public Gson converter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        converter = new Gson();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = intent.getAction();
        String runDataId = intent.getStringExtra("running_id");



        Notification.Builder notificationBuilder = AppStatusChecker.createNotificationBuilder(this, "星卫士跑步");
        notificationBuilder.setSmallIcon(R.mipmap.b);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentTitle("星卫士跑步");
        notificationBuilder.setContentText("星卫士跑步数据正在上传中");

        // startForeground runs for every request, before any upload, under this service's own
        // notification ID.
        startForeground(11111113, notificationBuilder.build());

        // The plain upload action and the upload-finish action differ only in the needFinish flag
        // they pass.
        if (TextUtils.equals(action, "com.fosunwear.action.upload")) {
            if (!TextUtils.isEmpty(runDataId)) {
                uploadRunData(runDataId, false);
            }
        } else if (TextUtils.equals(action, "com.fosunwear.action.upload_finish")) {
            if (!TextUtils.isEmpty(runDataId)) {
                uploadRunData(runDataId, true);
            }
        }


        // The read and the hand-over to MessageSender above run at once, so this request is
        // done: the service stops, with its notification, unless a later request is pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public final void uploadRunData(String runDataId, boolean needFinish) {
        RunDatabase.getInstance()
                .loadRunItems(runDataId)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List runItemList = (List) o;
                        // A null or empty list sends nothing; with needFinish set, it posts the
                        // finish event instead. When items exist, needFinish has no effect here.
                        if (runItemList != null && !runItemList.isEmpty()) {
                            if (converter == null) {
                                converter = new Gson();
                            }

                            JSONObject dataJson = new JSONObject();
                            try {
                                // A random msgId for each send links this message to its
                                // AckManager registration.
                                String msgId = UUID.randomUUID().toString();
                                dataJson.put("cmd", "runData");
                                dataJson.put("msgId", msgId);
                                // Gson writes the list as a JSON array string, which is parsed
                                // back into a JSONArray so that it nests under data as an array,
                                // not as a string.
                                JSONArray array = new JSONArray(converter.toJson(runItemList));
                                dataJson.put("data", array);
                                // The message is sent before its items are registered with
                                // AckManager under msgId; a JSONException while building the
                                // message skips both the send and the registration.
                                MessageSender.getInstance().send(dataJson.toString());

                                // 产生ACK的，监听回调
                                AckManager.getInstance().register(msgId, runItemList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (needFinish) {
                            // 没有待上传的数据时发送上传完成事件
                            EventBus.getDefault().post(new UploadFinishEvent(null));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 忽略查询错误
                    }
                }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }
}
