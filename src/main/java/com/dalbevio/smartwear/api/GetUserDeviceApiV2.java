/*
 * Retrofit GET to gateway/getUserDeviceCloudV2; it takes the same query map and yields the same
 * GetUserDeviceEntity wrapper as GetUserDeviceApi, differing only in path.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * @desc 获取用户绑定的设备信息接口V2版本
 */
public interface GetUserDeviceApiV2 {
    @GET("gateway/getUserDeviceCloudV2")
    Observable<HttpResponse<GetUserDeviceEntity>> execute(@QueryMap HashMap<String, String> params);
}
