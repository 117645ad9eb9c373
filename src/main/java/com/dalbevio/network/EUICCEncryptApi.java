package com.dalbevio.network;

import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.o;
import n.e0.u;

/**
 * This is the only one of these APIs annotated with o instead of f_2.
 */
public interface EUICCEncryptApi {
    @o("native/encryptChinaUnicomEsim")
    g_2<HttpResponse<EUICCEncryptData>> execute(@u HashMap<String, String> param);
}
