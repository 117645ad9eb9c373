/*
 * Retrofit POST to native/watchMobileRelation; since the map uses QueryMap, its entries go into
 * the URL query string and no request body is sent.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @desc 绑定手机关系
 */
public interface WatchMobileApi {
    @POST("native/watchMobileRelation")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
