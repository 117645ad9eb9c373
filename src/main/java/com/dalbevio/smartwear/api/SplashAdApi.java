/*
 * Retrofit GET to showcase/getOneContent with map entries as query parameters, emitting the body
 * parsed as SplashAdData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.SplashAdData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 开屏广告接口
 */
public interface SplashAdApi {
    @GET("showcase/getOneContent")
    Observable<HttpResponse<SplashAdData>> execute(@QueryMap HashMap<String, String> params);
}
