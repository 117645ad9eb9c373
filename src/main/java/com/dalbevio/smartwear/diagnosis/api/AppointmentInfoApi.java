/*
 * Declares a Retrofit GET call to consult/getAppointmentInfo whose query string is built from the
 * given map, emitting the parsed AppointmentInfoData wrapped in HttpResponse through an RxJava
 * Observable.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.AppointmentInfoData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 查询预约状态接口
 *
 */
public interface AppointmentInfoApi {
    @GET("consult/getAppointmentInfo")
    Observable<HttpResponse<AppointmentInfoData>> execute(@QueryMap HashMap<String, String> params);
}
