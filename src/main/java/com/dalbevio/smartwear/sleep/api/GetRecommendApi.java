/*
 * Retrofit GET to gateway/getRecommendData, a path that differs from the interface name; the reply
 * wraps GetRecommendData with greetings, albums and music.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetRecommendApi {
    @GET("gateway/getRecommendData")
    Observable<HttpResponse<GetRecommendData>> execute(@QueryMap HashMap<String, String> paramList);
}
