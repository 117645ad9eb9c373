package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.AppointmentInfoData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 查询预约状态接口
 *
 */
public interface AppointmentInfoApi {
    /**
     * The response is the same AppointmentInfoData type that MedicalStatusApi returns.
     */
    @f_2("consult/getAppointmentInfo")
    g_2<HttpResponse<AppointmentInfoData>> execute(@u HashMap<String, String> params);
}
