/*
 * Declares a Retrofit GET call to consult/replay that sends the map entries as query parameters
 * and emits an Observable of HttpResponse carrying ConsultReplayData.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.ConsultReplayData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 查询咨询回放数据
 *
 */
public interface ConsultReplayApi {
	@GET("consult/replay")
	Observable<HttpResponse<ConsultReplayData>> execute(@QueryMap HashMap<String, String> params);
}
