/*
 * Retrofit GET to native/visit sending map entries as query parameters and emitting an untyped
 * HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VisitApi {
    @GET("native/visit")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);
}
