package base.common.helper.rx;

import android.content.Context;

import com.dalbevio.framework.network.Request;

import io.reactivex.Observable;
import lib.core.wear.network.RequestTransformer;

/**
 * A request's answer delivered on the main thread (run through the app's request transformer).
 */
public class RxRequests {
    public static <T> Observable<T> wrap(Context context, Request request, Observable<T> observable) {
        return observable.compose(new RequestTransformer<>(context, request));
    }
}
