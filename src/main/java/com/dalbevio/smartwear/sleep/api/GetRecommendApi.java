package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

public interface GetRecommendApi {
    /**
     * The path ends in getRecommendData, which differs from the interface name.
     */
    @f_2("gateway/getRecommendData")
    g_2<HttpResponse<GetRecommendData>> execute(@u HashMap<String, String> paramList);
}
