package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * 发送语音验证码
 *
 */
public class VoiceCodeData extends BaseApiData {
}
