/*
 * Retrofit GET to gateway/editPlayNum with query parameters from the map; the reply carries only
 * BaseApiData, with no endpoint-specific payload.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EditPlayNumApi {
    @GET("gateway/editPlayNum")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> paramList);
}
