/*
 * Response payload with a single long value, privacyCreated, readable both as a public field and
 * through its getter.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * 隐私版本更新
 *
 */
public class AppPrivacyUpdateData extends BaseApiData {
    public long privacyCreated;

    public long getPrivacyCreated() {
        return privacyCreated;
    }
}
