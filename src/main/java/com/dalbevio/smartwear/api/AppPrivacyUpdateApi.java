package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.AppPrivacyUpdateData;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 查询隐私更新内容
 */
public interface AppPrivacyUpdateApi {

    /**
     * Each map entry becomes a query parameter, and Retrofit rejects a null key or value.
     */
    @GET("gateway/appPrivacy")
    g_2<HttpResponse<AppPrivacyUpdateData>> execute(@QueryMap HashMap<String, String> params);

}
