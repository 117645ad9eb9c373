package app.client.core.prefetch;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a tab's page ahead of the web view, off the main thread, so that the connection to its
 * host is open when the page loads. Gives the HTTP status.
 */
public class PrefetchOnSubscribe implements ObservableOnSubscribe<Integer> {
    static final OkHttpClient CLIENT = new OkHttpClient();
    public final String url;
    public final Context context;

    public PrefetchOnSubscribe(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            emitter.onComplete();
            return;
        }
        for (int attempt = 0; attempt < PrefetchConfig.DEFAULT_PREFETCH; attempt++) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                emitter.onNext(response.code());
                break;
            } catch (Exception e) {
                // The page load itself will report the failure.
            }
        }
        emitter.onComplete();
    }
}
