package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Only base response data comes back; there is no payload type of its own.
 */
public interface EditPlayNumApi {
    @f_2("gateway/editPlayNum")
    g_2<HttpResponse<BaseApiData>> execute(@u HashMap<String, String> paramList);
}
