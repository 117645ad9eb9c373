package lib.core.wear.network;

import android.content.Context;

import com.dalbevio.framework.network.Request;

import app.core.framework.log.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its answer on the main thread. The answer's
 * code is left to the consumer, which knows what the screen shows for it.
 */
public class RequestTransformer<T> implements ObservableTransformer<T, T> {
    public final Context context;
    public final Request request;

    public RequestTransformer(Context context) {
        this(context, null);
    }

    public RequestTransformer(Context context, Request request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .doOnError(e -> Logger.log("Request", (request == null || request.getApi() == null ? "" : request.getApi().getSimpleName()) + " failed: " + e))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
