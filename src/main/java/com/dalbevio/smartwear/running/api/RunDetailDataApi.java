package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.RunDetailModel;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RunDetailDataApi {
    /**
     * The result is RunDetailModel, and the map supplies every query parameter.
     */
    @GET("sport/run/getRunData")
    g_2<HttpResponse<RunDetailModel>> execute(@QueryMap HashMap<String, String> parameter);
}
