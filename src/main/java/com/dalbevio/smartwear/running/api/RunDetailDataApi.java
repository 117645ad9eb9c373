/*
 * Retrofit GET to sport/run/getRunData; the map becomes query parameters and the reply is parsed
 * into a RunDetailModel, delivered through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.RunDetailModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunDetailDataApi {
    @GET("sport/run/getRunData")
    Observable<HttpResponse<RunDetailModel>> execute(@QueryMap HashMap<String, String> parameter);
}
