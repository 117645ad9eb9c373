/*
 * Retrofit GET to sport/run/resume; like the pause and stop calls, it sends the map as query
 * parameters and reads only a BaseApiData reply.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunResumeApi {
    @GET("sport/run/resume")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> parameter);
}
