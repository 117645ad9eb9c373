package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.SplashAdData;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 开屏广告接口
 */
public interface SplashAdApi {
    /**
     * Calls showcase/getOneContent, unlike ShowcaseApi's getContent, and parses the result into
     * SplashAdData.
     */
    @GET("showcase/getOneContent")
    g_2<HttpResponse<SplashAdData>> execute(@QueryMap HashMap<String, String> params);
}
