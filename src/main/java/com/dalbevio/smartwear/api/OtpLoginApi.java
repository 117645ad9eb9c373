/*
 * Retrofit POST to user/otpLogin whose map entries are sent as a form-encoded body, emitting the
 * reply parsed as OtpLoginData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.OtpLoginData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OtpLoginApi {
    @FormUrlEncoded
    @POST("user/otpLogin")
    Observable<HttpResponse<OtpLoginData>> execute(@FieldMap HashMap<String, String> params);
}
