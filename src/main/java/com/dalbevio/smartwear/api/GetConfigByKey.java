/*
 * Retrofit GET to gateway/getConfigByKey sending map entries as query parameters and emitting the
 * body as GetConfigByKeyData wrapped in HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetConfigByKeyData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取配置项key值
 */
public interface GetConfigByKey {
    @GET("gateway/getConfigByKey")
    Observable<HttpResponse<GetConfigByKeyData>> execute(@QueryMap HashMap<String, String> params);
}
