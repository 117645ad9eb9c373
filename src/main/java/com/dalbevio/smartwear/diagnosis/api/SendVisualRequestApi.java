/*
 * Declares a Retrofit GET call to consult/sendVisualRequest whose reply is parsed into
 * ConsultReplayData, the same shape the replay endpoint returns.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.ConsultReplayData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 发送视频请求接口
 *
 */
public interface SendVisualRequestApi {
    @GET("consult/sendVisualRequest")
    Observable<HttpResponse<ConsultReplayData>> execute(@QueryMap HashMap<String, String> params);
}
