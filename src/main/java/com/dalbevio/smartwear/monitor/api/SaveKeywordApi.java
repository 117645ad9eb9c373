/*
 * Retrofit GET to cloud/msg/saveKeyword that sends the map as query parameters and parses the
 * reply into SaveKeywordData, which carries the keyword list.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.SaveKeywordData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：关键词保存
 */
public interface SaveKeywordApi {
    @GET("cloud/msg/saveKeyword")
    Observable<HttpResponse<SaveKeywordData>> execute(@QueryMap HashMap<String, String> params);
}
