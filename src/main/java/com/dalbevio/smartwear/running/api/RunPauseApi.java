/*
 * Retrofit GET to sport/run/pause that sends the map as query parameters and expects only a
 * generic BaseApiData reply, with no payload model.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunPauseApi {
    @GET("sport/run/pause")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> parameter);
}
