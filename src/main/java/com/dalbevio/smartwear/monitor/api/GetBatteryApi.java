/*
 * Retrofit interface that sends a GET to cloud/msg/getBattery with each map entry as a query
 * parameter, emitting the parsed GetBatteryData response through an RxJava Observable.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.api.entity.GetBatteryData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 类名：电量查询
 *
 */
public interface GetBatteryApi {
    @GET("cloud/msg/getBattery")
    Observable<HttpResponse<GetBatteryData>> execute(@QueryMap HashMap<String, String> params);
}
