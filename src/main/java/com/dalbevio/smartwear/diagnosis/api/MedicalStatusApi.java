package com.dalbevio.smartwear.diagnosis.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.api.entity.AppointmentInfoData;

import i.a.g_2;

import java.util.HashMap;

import n.e0.f_2;
import n.e0.u;

/**
 * 提交就诊状态接口
 *
 */
public interface MedicalStatusApi {
    /**
     * This submit returns AppointmentInfoData, the same type as the appointment query.
     */
    @f_2("consult/submitMedicalStatus")
    g_2<HttpResponse<AppointmentInfoData>> execute(@u HashMap<String, String> params);
}
