/*
 * Reply payload of GetPremiumWhiteNoiseApi, which AsmrWhiteNoiseActivity requests twelve items at
 * a time: a list of AsmrMusic, the page number and a publicUrl, in the same shape as GetMusicData.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.util.List;

public class GetPremiumWhiteNoiseData extends BaseApiData {

    private List<AsmrMusic> data;
    /**
     * Reads 0 when never set, while the activity's requests start at page 1.
     */
    private int pageNo;
    private String publicUrl;

    public List<AsmrMusic> getData() {
        return data;
    }

    public void setData(List<AsmrMusic> data) {
        this.data = data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
