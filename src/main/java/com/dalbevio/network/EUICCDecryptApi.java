/*
 * Retrofit interface whose execute GETs the China Union decryption path, sending map entries as
 * query parameters, emitting an Observable.
 */
package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EUICCDecryptApi {
    @GET("native/decryptChinaUnionActivationCode")
    Observable<HttpResponse<EUICCDecryptData>> execute(@QueryMap HashMap<String, String> param);
}
