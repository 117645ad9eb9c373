/*
 * Declares a Retrofit GET call to prescription/ImGroupAlertFeedback, under the prescription path
 * rather than consult, with map query parameters and a plain BaseApiData response.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 群组提醒反馈接口
 *
 */
public interface ImGroupAlertFeedbackApi {
    @GET("prescription/ImGroupAlertFeedback")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
