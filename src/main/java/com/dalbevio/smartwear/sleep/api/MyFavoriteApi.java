package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.MyFavoriteData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Request fields are passed as string pairs; the reply lists favorites.
 */
public interface MyFavoriteApi  {
    @f_2("gateway/myFavorite")
    g_2<HttpResponse<MyFavoriteData>> execute(@u HashMap<String, String> params);
}
