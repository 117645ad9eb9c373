/*
 * Retrofit GET endpoint native/androidAction; every map entry becomes a query parameter and the
 * response arrives through an RxJava Observable.
 */
package com.dalbevio.smartwear.logger;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AndroidActionApi {

    @GET("native/androidAction")
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> params);
}
