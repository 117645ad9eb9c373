/*
 * Retrofit GET to gateway/queryAppBarList with map entries as query parameters, emitting the
 * TabData that describes the bottom bar.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.TabData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 底部tab
 */
public interface TabBarListApi {

    @GET("gateway/queryAppBarList")
    Observable<HttpResponse<TabData>> execute(@QueryMap HashMap<String, String> params);

}
