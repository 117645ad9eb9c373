/*
 * Retrofit GET to sport/run/start, the only one of the start, pause, resume and stop calls whose
 * reply is parsed into its own model, StartRunModel.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.StartRunModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunStartApi {
    @GET("sport/run/start")
    Observable<HttpResponse<StartRunModel>> execute(@QueryMap HashMap<String, String> parameter);
}
