/*
 * Retrofit GET to gateway/indexData whose map entries become query parameters; the reply is read
 * as an IndexDataModel wrapped in HttpResponse and delivered by an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.IndexDataModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 首页数据
 */
public interface GetIndexDataApi {
    @GET("gateway/indexData")
    Observable<HttpResponse<IndexDataModel>> execute(@QueryMap HashMap<String, String> parameter);
}
