/*
 * Downloads a package off the main thread with OkHttp into a ".part" file beside the target, and
 * renames it to the target only after the whole body has been read. Every stage is reported by
 * starting UpgradeNotificationService with the state, a percent and the DownloadInfo: pending
 * before the thread starts, progress while reading, then success or failure.
 */
package lib.common.base.download;

import android.content.Context;
import android.content.Intent;

import com.dalbevio.framework.download.UpgradeNotificationService;
import com.dalbevio.framework.download.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.base.util.ScreenUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a package into the download folder under the last segment of its URL, on its own
 * thread, and tells UpgradeNotificationService how it goes: 0 pending, 1 progress (percent),
 * 2 done, 3 failed.
 */
public class FileDownloader {
    public static final int STATE_PENDING = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public static void startDownload(Context context, DownloadInfo info) {
        if (info == null || info.getUrl() == null) {
            return;
        }
        // The application context is what the worker thread holds, rather than the caller's
        // context.
        Context app = context.getApplicationContext();
        notify(app, info, STATE_PENDING, 0);
        new Thread(() -> download(app, info), "FileDownloader").start();
    }

    static void download(Context context, DownloadInfo info) {
        String[] split = info.getUrl().split("/");
        File target = new File(ScreenUtils.getDownloadDir(context), split[split.length - 1]);
        File partial = new File(target.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            // An error status or a missing body is thrown into the catch block below, so it is
            // reported like any other failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; every progress report then says
            // 0 until success reports 100.
            long total = response.body().contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Integer division, so 5,000 of 20,000 bytes gives 25. A report is sent only
                    // when the percent changes, not once per 8 KB chunk.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notify(context, info, STATE_PROGRESS, percent);
                    }
                }
            }
            if (!partial.renameTo(target)) {
                throw new IllegalStateException("can't write " + target);
            }
            notify(context, info, STATE_SUCCESS, 100);
        } catch (Exception e) {
            e.printStackTrace();
            partial.delete();
            notify(context, info, STATE_FAIL, 0);
        }
    }

    static void notify(Context context, DownloadInfo info, int state, int progress) {
        Intent intent = new Intent(context, UpgradeNotificationService.class);
        intent.putExtra("key_extra_notification_type", state);
        intent.putExtra("key_extra_notification_progress", progress);
        intent.putExtra("key_extra_request", info);
        context.startService(intent);
    }
}
