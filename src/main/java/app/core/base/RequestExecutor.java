package app.core.base;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.Observable;

/**
 * The app's request path under the name the watch tab uses.
 */
public class RequestExecutor {
    public static <T> Observable<HttpResponse<T>> execute(Request request) {
        return AppSettingsNavigator.execute(request);
    }
}
