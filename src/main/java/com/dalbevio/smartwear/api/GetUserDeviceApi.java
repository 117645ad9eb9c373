package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取用户绑定的设备信息
 */
public interface GetUserDeviceApi {

    /**
     * Shares its response type with GetUserDeviceApiV2, which calls the V2 path instead.
     */
    @GET("gateway/getUserDeviceCloud")
    g_2<HttpResponse<GetUserDeviceEntity>> execute(@QueryMap HashMap<String, String> params);

}
