package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.StartRunModel;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunStartApi {
    /**
     * Unlike pause, resume and stop, start returns a typed StartRunModel.
     */
    @GET("sport/run/start")
    g_2<HttpResponse<StartRunModel>> execute(@QueryMap HashMap<String, String> parameter);
}
