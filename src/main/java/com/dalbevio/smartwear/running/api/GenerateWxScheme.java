/*
 * Retrofit GET to showcase/generateWxScheme; the map's entries become query parameters and the
 * reply body is parsed into a GenerateWxSchemeModel inside HttpResponse.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.GenerateWxSchemeModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GenerateWxScheme {
    @GET("showcase/generateWxScheme")
    Observable<HttpResponse<GenerateWxSchemeModel>> execute(@QueryMap HashMap<String, String> parameter);
}
