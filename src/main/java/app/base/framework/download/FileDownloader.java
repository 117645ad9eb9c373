/*
 * Fetches a track file with a blocking OkHttp call on the RxJava io scheduler and streams the body
 * to disk. Listener callbacks are posted to the main looper in order: a failed HTTP status skips
 * onStart and goes straight to onComplete(null), while a success goes through onStart, then one
 * onProgress with the final byte count, then onComplete. Listeners live in a process-wide static
 * list shared by every download.
 */
package app.base.framework.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.framework.download.model.DownloadInfo;
import app.core.base.util.ScreenUtils;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a run's track file into the run data folder (or the folder given), under the last
 * segment of its URL; every listener hears the start, the progress and the end (null on failure)
 * on the main thread.
 */
public class FileDownloader {
    /**
     * Process-wide and never cleared here, so each registered listener hears every download, not
     * only the one it started.
     */
    public static final List<Listener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper so callbacks reach listeners on the UI thread whichever thread
     * posts them.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onStart(int taskId, long totalBytes, Map<String, String> headers);

        void onProgress(long loadedBytes, long totalBytes);

        void onComplete(DownloadInfo info);
    }

    /**
     * Duplicates are compared with equals, so registering the same listener twice still gives one
     * call per event.
     */
    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Copies the list inside the posted runnable, on the main thread, so a listener that adds
     * listeners while being called causes no ConcurrentModificationException.
     */
    private static void each(java.util.function.Consumer<Listener> call) {
        main.post(() -> {
            for (Listener l : new ArrayList<>(listeners)) {
                call.accept(l);
            }
        });
    }

    public static void download(Context context, String url, String dir) {
        // A null dir falls back to the run data folder.
        File folder = new File(dir != null ? dir : ScreenUtils.getRunDataDir(context));
        // The file name is the text after the last slash, so "…/tracks/run1.json" gives
        // "run1.json"; a URL without a slash is used whole.
        File target = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        Schedulers.io().scheduleDirect(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    each(l -> l.onComplete(null));
                    return;
                }
                long total = response.body().contentLength();
                // The task id is url.hashCode(), so two downloads of the same URL share an id;
                // total is -1 when the server sends no length.
                each(l -> l.onStart(url.hashCode(), total, new HashMap<>()));
                // Made only after a successful response, so a failed request creates no folder.
                folder.mkdirs();
                long done = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                    }
                }
                // Copied into a final local because the lambda cannot capture the changing done
                // counter.
                final long size = done;
                each(l -> l.onProgress(size, total));
                each(l -> l.onComplete(new DownloadInfo(url, target)));
            } catch (Exception e) {
                // Removes a partly written file so that a later read does not find a truncated
                // track.
                target.delete();
                each(l -> l.onComplete(null));
            }
        });
    }
}
