package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.ConsultReplayData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 查询咨询回放数据
 *
 */
public interface ConsultReplayApi {
	/**
	 * Its response type is shared with SendVisualRequestApi.
	 */
	@f_2("consult/replay")
	g_2<HttpResponse<ConsultReplayData>> execute(@u HashMap<String, String> params);
}
