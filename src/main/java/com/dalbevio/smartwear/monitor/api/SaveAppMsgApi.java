/*
 * Retrofit GET to cloud/msg/saveAppMsg that carries the data to save as query parameters and
 * expects only the base response fields back.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：推送设置记录保存
 */
public interface SaveAppMsgApi {

    @GET("cloud/msg/saveAppMsg")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
