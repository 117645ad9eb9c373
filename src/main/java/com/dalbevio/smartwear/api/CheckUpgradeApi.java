package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.UpgradeData;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 升级查询接口
 */
public interface CheckUpgradeApi {

    /**
     * Upgrade data comes from the app init path, not from a separate upgrade path.
     */
    @GET("gateway/appInit")
    g_2<HttpResponse<UpgradeData>> execute(@QueryMap HashMap<String, String> params);

}
