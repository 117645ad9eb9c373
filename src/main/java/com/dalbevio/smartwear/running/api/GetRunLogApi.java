package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.RunLogModel;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * A finished run's series (per-km paces, cadence, stride, altitude, speed) from its points.
 */
public interface GetRunLogApi {
    @GET("sport/run/getRunLog")
    Observable<HttpResponse<RunLogModel>> execute(@QueryMap HashMap<String, String> parameter);
}
