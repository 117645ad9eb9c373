/*
 * Reply payload of MyFavoriteApi: a list of AsmrMusic and a publicUrl, with no page number, unlike
 * GetMusicData. setData keeps the given list reference, and both fields are null until set.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.util.List;

public class MyFavoriteData extends BaseApiData {

    private List<AsmrMusic> data;
    private String publicUrl;

    public List<AsmrMusic> getData() {
        return data;
    }

    public void setData(List<AsmrMusic> data) {
        this.data = data;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
