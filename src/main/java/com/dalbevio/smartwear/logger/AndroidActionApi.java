package com.dalbevio.smartwear.logger;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * Single call to native/androidAction, taking a map of string parameters.
 */
public interface AndroidActionApi {

    @f_2("native/androidAction")
    g_2<HttpResponse<BaseApiData>> execute(@u HashMap<String, String> params);
}
