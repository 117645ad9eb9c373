/*
 * Retrofit interface whose execute sends a GET to the activation-code decryption path, each map
 * entry becoming a query parameter.
 */
package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CMCCDecryptApi {
    @GET("native/decryptChinaMobileActivationCode")
    Observable<HttpResponse<CMCCDecryptData>> execute(@QueryMap HashMap<String, String> param);
}
