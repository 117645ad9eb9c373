/*
 * Declares a Retrofit GET call to consult/submitMedicalStatus; although it submits a status,
 * values travel as query parameters and the reply reuses AppointmentInfoData.
 */
package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.AppointmentInfoData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 提交就诊状态接口
 *
 */
public interface MedicalStatusApi {
    @GET("consult/submitMedicalStatus")
    Observable<HttpResponse<AppointmentInfoData>> execute(@QueryMap HashMap<String, String> params);
}
