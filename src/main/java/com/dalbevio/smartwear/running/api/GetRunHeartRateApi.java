/*
 * Retrofit GET to sport/run/getRunHeartRateV2 that carries the map as query parameters and parses
 * the reply into a RunHeartRateModel, delivered through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.RunHeartRateModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 心率详情
 */
public interface GetRunHeartRateApi {
    @GET("sport/run/getRunHeartRateV2")
    Observable<HttpResponse<RunHeartRateModel>> execute(@QueryMap HashMap<String, String> parameter);
}
