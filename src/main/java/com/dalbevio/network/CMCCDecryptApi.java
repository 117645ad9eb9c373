package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Same call shape as CMCCEncryptApi: one map of string parameters in, a wrapped CMCCDecryptData
 * out.
 */
public interface CMCCDecryptApi {
    @f_2("native/decryptChinaMobileActivationCode")
    g_2<HttpResponse<CMCCDecryptData>> execute(@u HashMap<String, String> param);
}
