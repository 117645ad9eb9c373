/*
 * Retrofit GET to sport/run/getUnDone, with the map as query parameters and the reply parsed into
 * an UndoneModel inside HttpResponse.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.UndoneModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetUndoneApi {
    @GET("sport/run/getUnDone")
    Observable<HttpResponse<UndoneModel>> execute(@QueryMap HashMap<String, String> parameter);
}
