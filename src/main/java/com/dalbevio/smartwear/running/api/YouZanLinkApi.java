/*
 * Retrofit GET to showcase/getContent with the map as query parameters; the reply's data is typed
 * as Object, so callers must cast or convert it.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface YouZanLinkApi {
    @GET("showcase/getContent")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> parameter);
}
