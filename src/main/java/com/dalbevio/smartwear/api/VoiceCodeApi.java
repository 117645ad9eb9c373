/*
 * Retrofit GET to user/voiceCode with each map entry as a query parameter, emitting the body
 * parsed as VoiceCodeData inside HttpResponse.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.VoiceCodeData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 语音验证码获取
 */
public interface VoiceCodeApi {
    @GET("user/voiceCode")
    Observable<HttpResponse<VoiceCodeData>> execute(@QueryMap HashMap<String, String> params);
}
