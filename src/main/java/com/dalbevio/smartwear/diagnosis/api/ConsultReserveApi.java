/*
 * Declares a Retrofit GET call to consult/reserve with map-supplied query parameters; the response
 * body is only the generic BaseApiData, with no typed payload.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 预约问诊
 *
 */
public interface ConsultReserveApi {
    @GET("consult/reserve")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
