/*
 * Answer data holding one value, openId, read through its getter; nothing here sets it.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * The user's open id (user/getOpenId).
 */
public class GetOpenIdData extends BaseApiData {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
