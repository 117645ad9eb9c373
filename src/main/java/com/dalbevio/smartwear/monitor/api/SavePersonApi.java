/*
 * Retrofit GET to cloud/msg/savePerson that sends the map as query parameters and parses the reply
 * into SavePersonData, which includes the Person record.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.SavePersonData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：成员数据保存
 */
public interface SavePersonApi {
    @GET("cloud/msg/savePerson")
    Observable<HttpResponse<SavePersonData>> execute(@QueryMap HashMap<String, String> params);
}
