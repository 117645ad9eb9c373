/*
 * Handles the launch-ad answer. Non-200 answers are ignored, and an answer without usable content
 * is saved with an empty path. If the file is already in the ad folder it is reused at once;
 * otherwise the resource is fetched on the io scheduler and saved only after the download
 * succeeds. download writes to a ".part" file and renames it into place, so the final name appears
 * only once the copy has finished.
 */
package app.core.feature.splash;

import android.net.Uri;
import android.text.TextUtils;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.SplashAdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the launch ad the server answered: its picture or video is downloaded into the ad
 * folder for the next start. No ad in the answer drops the kept one.
 */
public class AdResponseHandler implements Consumer<HttpResponse<SplashAdData>> {
    public static final AdResponseHandler INSTANCE = new AdResponseHandler();

    @Override
    public void accept(HttpResponse<SplashAdData> response) {
        if (response.getCode() != 200) {
            return;
        }
        SplashAdData data = response.getData();
        SplashAdData.AdContent content = data == null ? null : data.getContent();
        if (content == null || content.getData() == null || content.getData().isEmpty()
                || TextUtils.isEmpty(content.getResourceUrl())) {
            SplashAdConfig.save(data, "");
            return;
        }
        String url = content.getResourceUrl();
        // The file is named after the URL's last path segment, so the same resource URL maps to
        // the same file and is downloaded only once.
        File file = new File(SplashAdConfig.adDirectory, Uri.parse(url).getLastPathSegment());
        if (file.exists()) {
            SplashAdConfig.save(data, file.getPath());
            return;
        }
        // The download runs off the calling thread, and SplashAdConfig.save is then called from
        // the io thread once it finishes.
        Schedulers.io().scheduleDirect(() -> {
            if (download(url, file)) {
                SplashAdConfig.save(data, file.getPath());
            }
        });
    }

    static boolean download(String url, File file) {
        File partial = new File(file.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename returns false, so the ad is not saved with a path whose file does
            // not exist.
            return partial.renameTo(file);
        } catch (Exception e) {
            Logger.log("SplashAd", "download failed: " + e);
            partial.delete();
            return false;
        }
    }
}
