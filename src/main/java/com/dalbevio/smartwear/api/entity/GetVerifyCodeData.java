package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * 获取验证码
 *
 */
public class GetVerifyCodeData extends BaseApiData {
}
