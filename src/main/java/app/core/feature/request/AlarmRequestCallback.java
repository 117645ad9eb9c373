package app.core.feature.request;

import android.content.Context;

import com.dalbevio.framework.network.Request;

import lib.core.wear.network.RequestTransformer;

/**
 * The request transformer under the name the screens use.
 */
public class AlarmRequestCallback<T> extends RequestTransformer<T> {
    public AlarmRequestCallback(Context context, Request request) {
        super(context, request);
    }
}
