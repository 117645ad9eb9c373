package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Parameters and response follow the same shape as CMCCDecryptApi, with EUICCDecryptData.
 */
public interface EUICCDecryptApi {
    @f_2("native/decryptChinaUnionActivationCode")
    g_2<HttpResponse<EUICCDecryptData>> execute(@u HashMap<String, String> param);
}
