/*
 * Retrofit GET to sport/run/stop that sends the map as query parameters and reads a generic
 * BaseApiData reply inside HttpResponse.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunStopApi {
    @GET("sport/run/stop")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> parameter);
}
