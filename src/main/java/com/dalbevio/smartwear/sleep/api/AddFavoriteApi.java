/*
 * Retrofit GET to gateway/addFavorite; each map entry becomes a query parameter and the reply
 * arrives as an Observable of AddFavoriteData.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.AddFavoriteData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AddFavoriteApi {
    @GET("gateway/addFavorite")
    Observable<HttpResponse<AddFavoriteData>> execute(@QueryMap HashMap<String, String> params);
}
