/*
 * Retrofit GET to gateway/getPermissionContent sending map entries as query parameters and
 * emitting an untyped body wrapped in HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetPermissionContentApi {

    /**
     * 系统权限解释获取最新数据
     */
    @GET("gateway/getPermissionContent")
    Observable<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);

}
