/*
 * Retrofit GET to native/init with map entries as query parameters, emitting an untyped body
 * wrapped in HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NativeInitApi {

    @GET("native/init")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);

}
