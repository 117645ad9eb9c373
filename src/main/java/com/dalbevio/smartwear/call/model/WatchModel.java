/*
 * Response model for the watch-function query; its untyped content map holds the configuration
 * key–value pairs and is null until set.
 */
package com.dalbevio.smartwear.call.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.util.Map;

public class WatchModel extends BaseApiData {


    public Map content;


    public Map getContent() {
        return content;
    }

    public void setContent(Map content) {
        this.content = content;
    }
}
