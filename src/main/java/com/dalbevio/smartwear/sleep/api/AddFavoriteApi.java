package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.AddFavoriteData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Every request field goes in the params map as a string; the reply wraps AddFavoriteData.
 */
public interface AddFavoriteApi {
    @f_2("gateway/addFavorite")
    g_2<HttpResponse<AddFavoriteData>> execute(@u HashMap<String, String> params);
}
