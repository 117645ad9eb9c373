/*
 * Retrofit interface that sends a GET to watch/getWatchFunction with caller-built query parameters
 * and emits the wrapped WatchModel reply as an RxJava Observable.
 */
package com.dalbevio.smartwear.call.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.call.model.WatchModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取功能配置
 */
public interface WatchFunctionApi  {

    /**
     * Each entry of the map is sent as one query parameter, so the caller decides every parameter
     * of the request.
     */
    @GET("watch/getWatchFunction")
    Observable<HttpResponse<WatchModel>> execute(@QueryMap HashMap<String, String> getParameter);
}
