/*
 * Retrofit GET to sport/run/getSportSharesDefaultBackgroundImages with the map sent as query
 * parameters, returning a PhotoModel inside HttpResponse through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.PhotoModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetShareBgImgsApi {
    @GET("sport/run/getSportSharesDefaultBackgroundImages")
    Observable<HttpResponse<PhotoModel>> execute(@QueryMap HashMap<String, String> parameter);
}
