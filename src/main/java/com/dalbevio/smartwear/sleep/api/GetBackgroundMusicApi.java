package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetBackgroundMusicData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Request fields are passed as string pairs; the reply carries a list of AlarmMusic.
 */
public interface GetBackgroundMusicApi {
    @f_2("gateway/getBackgroundMusic")
    g_2<HttpResponse<GetBackgroundMusicData>> execute(@u HashMap<String, String> paramList);
}
