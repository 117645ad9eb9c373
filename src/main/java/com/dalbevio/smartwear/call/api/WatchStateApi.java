package com.dalbevio.smartwear.call.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.call.model.DeviceModel;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

public interface WatchStateApi {

    /**
     * Fetches device parameters by source command; the map carries the query parameters.
     */
    @f_2("gateway/getDeviceParamBySourceCmd")
    g_2<HttpResponse<DeviceModel>> execute(@u HashMap<String, String> getParameter);
}
