/*
 * Retrofit GET to sport/run/getRunDataListByStatisticType, with the map as query parameters and
 * the reply parsed into a RunDataModel delivered through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.RunDataModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunDataListApi{
    @GET("sport/run/getRunDataListByStatisticType")
    Observable<HttpResponse<RunDataModel>> execute(@QueryMap HashMap<String, String> parameter);
}
