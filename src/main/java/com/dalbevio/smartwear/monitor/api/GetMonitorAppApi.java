/*
 * Retrofit GET to cloud/msg/getApp, parsed into GetMonitorAppData and marked deprecated;
 * GetMonitorAppV362Api returns the same entity from cloud/msg/getAppV362.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.GetMonitorAppData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取推送设置
 */
@Deprecated
public interface GetMonitorAppApi {

    @GET("cloud/msg/getApp")
    Observable<HttpResponse<GetMonitorAppData>> execute(@QueryMap HashMap<String, String> params);
}
