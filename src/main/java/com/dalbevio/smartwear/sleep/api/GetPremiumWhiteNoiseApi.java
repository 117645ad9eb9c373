/*
 * Retrofit GET to gateway/getPremiumWhiteNoise; AsmrWhiteNoiseActivity builds its request with
 * pageNo and pageSize, and the reply wraps GetPremiumWhiteNoiseData.
 */
package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetPremiumWhiteNoiseData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetPremiumWhiteNoiseApi {
    @GET("gateway/getPremiumWhiteNoise")
    Observable<HttpResponse<GetPremiumWhiteNoiseData>> execute(@QueryMap HashMap<String, String> paramList);
}
