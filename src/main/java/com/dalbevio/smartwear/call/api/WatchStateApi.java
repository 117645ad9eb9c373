/*
 * Retrofit interface that sends a GET to gateway/getDeviceParamBySourceCmd and emits the wrapped
 * DeviceModel reply through an RxJava Observable.
 */
package com.dalbevio.smartwear.call.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.call.model.DeviceModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WatchStateApi {

    /**
     * Every map entry becomes a query parameter, so the caller supplies all filters for the device
     * lookup.
     */
    @GET("gateway/getDeviceParamBySourceCmd")
    Observable<HttpResponse<DeviceModel>> execute(@QueryMap HashMap<String, String> getParameter);
}
