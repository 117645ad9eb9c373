/*
 * Retrofit GET to gateway/appInit with each map entry as a query parameter, emitting the body
 * parsed as UpgradeData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.UpgradeData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 升级查询接口
 */
public interface CheckUpgradeApi {

    @GET("gateway/appInit")
    Observable<HttpResponse<UpgradeData>> execute(@QueryMap HashMap<String, String> params);

}
