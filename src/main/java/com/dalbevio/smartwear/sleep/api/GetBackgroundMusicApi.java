/*
 * Retrofit GET to gateway/getBackgroundMusic; map entries become query parameters, and the reply
 * wraps GetBackgroundMusicData, which holds AlarmMusic entries and a publicUrl.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetBackgroundMusicData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetBackgroundMusicApi {
    @GET("gateway/getBackgroundMusic")
    Observable<HttpResponse<GetBackgroundMusicData>> execute(@QueryMap HashMap<String, String> paramList);
}
