/*
 * Retrofit GET to cloud/msg/getAppV362 with the map as query parameters, parsed into the same
 * GetMonitorAppData entity that the deprecated GetMonitorAppApi uses.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.GetMonitorAppData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：获取推送设置
 *
 */
public interface GetMonitorAppV362Api {

    @GET("cloud/msg/getAppV362")
    Observable<HttpResponse<GetMonitorAppData>> execute(@QueryMap HashMap<String, String> params);
}
