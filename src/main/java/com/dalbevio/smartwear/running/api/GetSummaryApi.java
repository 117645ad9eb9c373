/*
 * Retrofit GET to sport/run/getRunSummaryData that sends the map as query parameters and parses
 * the reply into a SummaryModel, delivered through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.SummaryModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetSummaryApi {
     @GET("sport/run/getRunSummaryData")
     Observable<HttpResponse<SummaryModel>> execute(@QueryMap HashMap<String, String> parameter);
}
