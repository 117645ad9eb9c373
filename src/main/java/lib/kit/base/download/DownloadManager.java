/*
 * Downloads run one at a time on a single background thread. Bytes are copied into a ".part" file
 * beside the target, and that file is renamed to the target name when the stream ends. Each
 * listener then gets a progress call and a completion call, posted to the main looper. A
 * non-success HTTP status, a missing body or any exception goes through fail instead. Listeners
 * are shared static state, so callers register with addListener before calling download.
 */
package lib.kit.base.download;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.kit.base.download.task.DownloadTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder, under the last segment of its URL, and tells every listener on
 * the main thread.
 */
public class DownloadManager {
    /**
     * Dispatch always walks a copy of this list, so a listener may add or remove itself from
     * inside a callback.
     */
    public static final List<DownloadListener> listeners = new ArrayList<>();
    /**
     * With a single thread, downloads queue up and run in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onDownloadComplete(DownloadTask task);

        void onDownloadFailed(int code, long id, Map<String, String> headers);

        void onDownloadProgress(long current, long total);
    }

    public static void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void download(Context context, String url, File dir) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        File target = new File(dir, name);
        executor.execute(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    fail(response.code());
                    return;
                }
                // OkHttp reports -1 when the length is unknown; the progress call below handles
                // that case.
                long total = response.body().contentLength();
                File part = new File(dir, name + ".part");
                part.getParentFile().mkdirs();
                long done = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                    }
                }
                // The target name appears only after the whole body has been copied; an
                // interrupted download leaves just the .part file.
                part.renameTo(target);
                final long size = done;
                main.post(() -> {
                    for (DownloadListener l : new ArrayList<>(listeners)) {
                        // When the length is unknown, the byte count stands in for the total, e.g.
                        // 5000 bytes with no Content-Length report (5000, 5000).
                        l.onDownloadProgress(size, total < 0 ? size : total);
                        l.onDownloadComplete(new DownloadTask(url, target));
                    }
                });
            } catch (Exception e) {
                // -1 keeps thrown errors apart from real HTTP status codes.
                fail(-1);
            }
        });
    }

    private static void fail(int code) {
        main.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners)) {
                // The failure id is always 0 and the header map is always empty.
                l.onDownloadFailed(code, 0, new HashMap<>());
            }
        });
    }
}
