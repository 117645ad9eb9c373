/*
 * Retrofit POST to user/oneKeyLogin whose map entries are sent as a form-encoded body, emitting
 * the reply parsed as OneKeyLoginData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.OneKeyLoginData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OneKeyLoginApi {
    @FormUrlEncoded
    @POST("user/oneKeyLogin")
    Observable<HttpResponse<OneKeyLoginData>> execute(@FieldMap HashMap<String, String> params);
}
