/*
 * Retrofit GET to showcase/getContent with each map entry as a query parameter, emitting the body
 * parsed as ShowcaseData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.ShowcaseData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShowcaseApi {
    @GET("showcase/getContent")
    Observable<HttpResponse<ShowcaseData>> execute(@QueryMap HashMap<String, String> params);
}
