/*
 * Retrofit GET to user/getOpenId with each map entry as a query parameter, emitting the body
 * parsed as GetOpenIdData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetOpenIdData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetOpenIdApi {

    @GET("user/getOpenId")
    Observable<HttpResponse<GetOpenIdData>> execute(@QueryMap HashMap<String, String> params);

}
