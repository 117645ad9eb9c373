package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 群组提醒反馈接口
 *
 */
public interface ImGroupAlertFeedbackApi {
    /**
     * Unlike the others, the path is under "prescription/"; only the base response data is
     * returned.
     */
    @f_2("prescription/ImGroupAlertFeedback")
    g_2<HttpResponse<BaseApiData>> execute(@u HashMap<String, String> params);
}
