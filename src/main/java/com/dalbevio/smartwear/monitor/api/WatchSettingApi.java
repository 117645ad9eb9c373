/*
 * Retrofit GET to form/submitWithoutDeviceSn that sends watch settings as query parameters and
 * returns only base response fields, with no device serial in the path.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：智能手表设置保存
 */
public interface WatchSettingApi {
    @GET("form/submitWithoutDeviceSn")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
