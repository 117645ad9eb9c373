/*
 * Retrofit POST to sport/run/upOffLineData; unlike the GET calls, @FormUrlEncoded with @FieldMap
 * sends the map as a form-encoded request body, and a BaseApiData reply is read.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadOfflineDataApi {
    @FormUrlEncoded
    @POST("sport/run/upOffLineData")
    Observable<HttpResponse<BaseApiData>> execute(@FieldMap HashMap<String, String> parameter);
}
