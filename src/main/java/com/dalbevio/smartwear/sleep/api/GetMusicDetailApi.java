package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicDetailData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Request fields are passed as string pairs; the reply carries album entries and cover details.
 */
public interface GetMusicDetailApi {
    @f_2("gateway/getMusicDetail")
    g_2<HttpResponse<GetMusicDetailData>> execute(@u HashMap<String, String> paramList);
}
