/*
 * Retrofit GET to sport/run/getSportTitleV2; map entries become query parameters and the body is
 * read as a SportTabSwitchModel delivered through an Observable.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.SportTabSwitchModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetSportTabSwitchApi {
    @GET("sport/run/getSportTitleV2")
    Observable<HttpResponse<SportTabSwitchModel>> execute(@QueryMap HashMap<String, String> parameter);
}
