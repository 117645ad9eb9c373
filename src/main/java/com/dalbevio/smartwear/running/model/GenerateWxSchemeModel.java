package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * Answer of showcase/generateWxScheme: the link that opens the mini program page.
 */
public class GenerateWxSchemeModel extends BaseApiData {
    private String openlink;

    public String getOpenlink() {
        return openlink;
    }
}
