/*
 * Declares a Retrofit GET call to consult/consultStart, passing the map as query parameters and
 * emitting an HttpResponse of plain BaseApiData through an Observable.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 患者问诊开始
 *
 */
public interface ConsultStartApi {
    @GET("consult/consultStart")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
