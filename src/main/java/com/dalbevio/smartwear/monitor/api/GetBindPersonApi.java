/*
 * Retrofit GET to user/getMyBindPerson with the map as query parameters; the body is declared as
 * plain Object, so no typed entity shape applies to it.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：获取绑定的成员
 */
public interface GetBindPersonApi {
    @GET("user/getMyBindPerson")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);
}
