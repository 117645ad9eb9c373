package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * This is the only one of these APIs annotated with POST instead of GET.
 */
public interface EUICCEncryptApi {
    @POST("native/encryptChinaUnicomEsim")
    Observable<HttpResponse<EUICCEncryptData>> execute(@QueryMap HashMap<String, String> param);
}
