package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Request fields are passed as string pairs; the reply carries GetMusicData.
 */
public interface GetMusicDataApi {
    @f_2("gateway/getMusicData")
    g_2<HttpResponse<GetMusicData>> execute(@u HashMap<String, String> paramList);
}
