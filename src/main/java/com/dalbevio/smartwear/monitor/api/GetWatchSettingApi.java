/*
 * Retrofit GET to gateway/getHashDeviceParams, parsed into WatchSettingData, whose accessors then
 * decode each setting's embedded JSON params string on demand.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.WatchSettingData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：智能手表设置获取
 */
public interface GetWatchSettingApi {
    @GET("gateway/getHashDeviceParams")
    Observable<HttpResponse<WatchSettingData>> execute(@QueryMap HashMap<String, String> params);
}
