package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Uses the f_2 annotation here, while EUICCEncryptApi uses o for its call.
 */
public interface CMCCEncryptApi {
    @f_2("native/encryptChinaMobileEsim")
    g_2<HttpResponse<CMCCEncryptData>> execute(@u HashMap<String, String> param);
}
