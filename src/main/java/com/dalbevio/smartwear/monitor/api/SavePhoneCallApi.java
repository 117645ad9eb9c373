/*
 * Retrofit GET to cloud/msg/savePhoneCall that sends the map as query parameters and expects only
 * base response fields back, with no payload entity.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：来电名称设置上传
 */
public interface SavePhoneCallApi {
    @GET("cloud/msg/savePhoneCall")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
