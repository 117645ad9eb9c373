package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VisitApi {
    /**
     * The body is kept as an untyped Object, and parameters are sent as query params.
     */
    @GET("native/visit")
    g_2<HttpResponse<Object>> execute(@QueryMap HashMap<String, String> params);
}
