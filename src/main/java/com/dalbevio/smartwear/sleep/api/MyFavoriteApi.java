/*
 * Retrofit GET to gateway/myFavorite, taking query parameters from the map and returning
 * MyFavoriteData, a list of AsmrMusic plus publicUrl.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.MyFavoriteData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MyFavoriteApi  {
    @GET("gateway/myFavorite")
    Observable<HttpResponse<MyFavoriteData>> execute(@QueryMap HashMap<String, String> params);
}
