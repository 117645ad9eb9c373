package app.base.kit;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.Observable;

/**
 * The app's request path under the name the mail reminder page uses.
 */
public class RequestClient {
    public static <T> Observable<HttpResponse<T>> observe(Request request) {
        return AppSettingsNavigator.execute(request);
    }
}
