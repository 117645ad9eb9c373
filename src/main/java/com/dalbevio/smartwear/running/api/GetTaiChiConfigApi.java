/*
 * Retrofit GET to gateway/getXingTaiChiConfig that turns each map entry into a query parameter and
 * returns the parsed TaiChiConfigModel; a null key or value in the map makes Retrofit throw.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.TaiChiConfigModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 太极配置
 */
public interface GetTaiChiConfigApi {
    @GET("gateway/getXingTaiChiConfig")
    Observable<HttpResponse<TaiChiConfigModel>> execute(@QueryMap HashMap<String, String> parameter);
}
