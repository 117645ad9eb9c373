/*
 * Retrofit POST to cloud/msg/calendarSave that sends the map as form-encoded body fields, not
 * query parameters, and expects only base response fields.
 */
package com.dalbevio.smartwear.monitor.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SaveCalendar {
    @FormUrlEncoded
    @POST("cloud/msg/calendarSave")
    Observable<HttpResponse<BaseApiData>> execute(@FieldMap HashMap<String, String> params);
}
