/*
 * Upgrade response payload: four text fields (title, content, url, versionName), three int
 * indicators (flag, popup, force) and a list of raw maps in interceptJumpUrl. Until set, the int
 * fields read as 0 and the reference fields as null. The getters return the stored objects
 * directly.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.util.List;
import java.util.Map;

/**
 * 获取升级信息
 **/
public class UpgradeData extends BaseApiData {

    private String content;
    private String title;
    private String url;
    private String versionName;
    private int flag;//升级标识
    private int popup;//是否提示弹窗
    /**
     * An int, not a boolean; its meaning per value is defined by the code that reads it.
     */
    private int force;
    /**
     * A raw Map type, so neither keys nor values are type-checked and readers must cast each
     * entry.
     */
    private List<Map> interceptJumpUrl;

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    public int getForce() {
        return force;
    }

    public List<Map> getInterceptJumpUrl() {
        return interceptJumpUrl;
    }

    public int getPopup() {
        return popup;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setInterceptJumpUrl(List<Map> interceptJumpUrl) {
        this.interceptJumpUrl = interceptJumpUrl;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
