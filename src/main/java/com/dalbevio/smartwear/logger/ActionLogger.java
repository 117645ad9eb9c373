package com.dalbevio.smartwear.logger;

import android.os.Build;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends what the app does on this phone (going to the background and back ...) to the backend
 * (native/androidAction), so that a watch that lost its link can be explained. A log that can't
 * be sent is tried again, five times at most. Nothing is sent before the network is set up, which
 * waits for the user's agreement to the privacy terms.
 */
public class ActionLogger {
    static final long RETRY_DELAY_SECONDS = 5;

    public static void log(String action) {
        send(new LogTask(UUID.randomUUID().toString(), action, Build.MANUFACTURER + " " + Build.MODEL));
    }

    static void send(LogTask task) {
        if (AppSettingsNavigator.retrofit == null) {
            return;
        }
        Request request = Request.builder(AndroidActionApi.class)
                .param("logId", task.getLogId())
                .param("log", task.getLog())
                .build();
        AppSettingsNavigator.<BaseApiData>execute(request)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getCode() != 200) {
                        retry(task);
                    }
                }, error -> retry(task));
    }

    static void retry(LogTask task) {
        if (task.canRetry()) {
            Schedulers.io().scheduleDirect(() -> send(task), RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }
}
