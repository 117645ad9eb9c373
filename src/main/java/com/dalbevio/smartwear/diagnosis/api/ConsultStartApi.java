package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 患者问诊开始
 *
 */
public interface ConsultStartApi {
    /**
     * Only the base response data is returned, with no extra fields.
     */
    @f_2("consult/consultStart")
    g_2<HttpResponse<BaseApiData>> execute(@u HashMap<String, String> params);
}
