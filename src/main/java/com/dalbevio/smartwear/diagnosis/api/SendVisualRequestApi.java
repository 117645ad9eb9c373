package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.ConsultReplayData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 发送视频请求接口
 *
 */
public interface SendVisualRequestApi {
    /**
     * The reply is parsed as ConsultReplayData, like the replay query.
     */
    @f_2("consult/sendVisualRequest")
    g_2<HttpResponse<ConsultReplayData>> execute(@u HashMap<String, String> params);
}
