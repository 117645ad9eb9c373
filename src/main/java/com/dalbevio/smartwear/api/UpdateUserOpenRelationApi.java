/*
 * Retrofit GET to user/updateUserOpenRelation with each map entry as a query parameter, emitting
 * the body parsed as BaseApiData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * @desc 更新用户与openId的关系
 */
public interface UpdateUserOpenRelationApi {

    @GET("user/updateUserOpenRelation")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
