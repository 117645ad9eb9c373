/*
 * Retrofit GET to gateway/getUserDeviceCloud with each map entry as a query parameter, emitting
 * the body parsed as GetUserDeviceEntity inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取用户绑定的设备信息
 */
public interface GetUserDeviceApi {

    @GET("gateway/getUserDeviceCloud")
    Observable<HttpResponse<GetUserDeviceEntity>> execute(@QueryMap HashMap<String, String> params);

}
