/*
 * Response payload holding one config map from string keys to untyped values; Gson's LinkedTreeMap
 * keeps the keys in insertion order.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.google.gson.internal.LinkedTreeMap;

public class GetConfigByKeyData extends BaseApiData {

    private LinkedTreeMap<String, Object> config;

    public LinkedTreeMap<String, Object> getConfig() {
        return config;
    }

    public void setConfig(LinkedTreeMap<String, Object> config) {
        this.config = config;
    }
}
