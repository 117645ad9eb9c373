package com.dalbevio.smartwear.call.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.call.model.WatchModel;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 获取功能配置
 */
public interface WatchFunctionApi  {

    /**
     * Requests the watch function settings; the map carries the query parameters, and the result
     * wraps a WatchModel.
     */
    @f_2("watch/getWatchFunction")
    g_2<HttpResponse<WatchModel>> execute(@u HashMap<String, String> getParameter);
}
