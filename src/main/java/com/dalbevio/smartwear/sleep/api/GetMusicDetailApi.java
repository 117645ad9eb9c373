/*
 * Retrofit GET to gateway/getMusicDetail with query parameters taken from the map, returning an
 * HttpResponse that wraps GetMusicDetailData through an RxJava Observable.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicDetailData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetMusicDetailApi {
    @GET("gateway/getMusicDetail")
    Observable<HttpResponse<GetMusicDetailData>> execute(@QueryMap HashMap<String, String> paramList);
}
