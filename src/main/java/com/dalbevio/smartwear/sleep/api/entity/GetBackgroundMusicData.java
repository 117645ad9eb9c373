/*
 * Reply payload of GetBackgroundMusicApi: a list of AlarmMusic and a publicUrl on top of
 * BaseApiData. Both fields are null until set, and setData keeps the given list reference without
 * copying it.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;

import java.util.List;

public class GetBackgroundMusicData extends BaseApiData {

    private List<AlarmMusic> data;
    private String publicUrl;

    public List<AlarmMusic> getData() {
        return data;
    }

    public void setData(List<AlarmMusic> data) {
        this.data = data;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
