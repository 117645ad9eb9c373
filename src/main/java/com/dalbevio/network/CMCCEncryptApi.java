package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Uses GET here, while EUICCEncryptApi uses POST for its call.
 */
public interface CMCCEncryptApi {
    @GET("native/encryptChinaMobileEsim")
    Observable<HttpResponse<CMCCEncryptData>> execute(@QueryMap HashMap<String, String> param);
}
