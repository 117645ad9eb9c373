/*
 * Retrofit service that sends the map's entries as query parameters of a GET to
 * user/editPersonBirthdayHeightWeight and yields only a generic BaseApiData reply through an
 * Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 编辑用户信息
 */
public interface EditPersonApi {
    @GET("user/editPersonBirthdayHeightWeight")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> parameter);
}
