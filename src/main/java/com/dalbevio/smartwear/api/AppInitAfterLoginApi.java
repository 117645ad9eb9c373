/*
 * Retrofit GET to gateway/appInitAfterLogin sending each map entry as a query parameter and
 * emitting the wrapped untyped body as an Observable.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取配置
 */
public interface AppInitAfterLoginApi {
    @GET("gateway/appInitAfterLogin")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);
}
