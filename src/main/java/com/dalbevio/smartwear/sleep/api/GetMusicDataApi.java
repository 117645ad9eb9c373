/*
 * Retrofit GET to gateway/getMusicData; map entries become query parameters, and the Observable
 * carries a GetMusicData page of AsmrMusic items.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetMusicDataApi {
    @GET("gateway/getMusicData")
    Observable<HttpResponse<GetMusicData>> execute(@QueryMap HashMap<String, String> paramList);
}
