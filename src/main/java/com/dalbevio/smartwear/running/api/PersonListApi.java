/*
 * Retrofit GET to user/getPersonList; each map entry becomes a query parameter and the reply is
 * parsed into a PersonModel wrapped in HttpResponse.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.PersonModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取用户列表
 */
public interface PersonListApi {
    @GET("user/getPersonList")
    Observable<HttpResponse<PersonModel>> execute(@QueryMap HashMap<String, String> parameter);
}
