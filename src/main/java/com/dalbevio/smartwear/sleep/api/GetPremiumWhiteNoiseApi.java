package com.dalbevio.smartwear.sleep.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.api.entity.GetPremiumWhiteNoiseData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Called once per page by AsmrWhiteNoiseActivity with the pageNo and pageSize params.
 */
public interface GetPremiumWhiteNoiseApi {
    @f_2("gateway/getPremiumWhiteNoise")
    g_2<HttpResponse<GetPremiumWhiteNoiseData>> execute(@u HashMap<String, String> paramList);
}
