/*
 * Retrofit GET to gateway/getUserParamsInfo; the map supplies the query parameters and the body is
 * parsed into a SportParam, wrapped in HttpResponse and emitted by an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.SportParam;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetUserParamsInfoApi {
    @GET("gateway/getUserParamsInfo")
    Observable<HttpResponse<SportParam>> execute(@QueryMap HashMap<String, String> parameter);
}
