/*
 * Splash-ad response payload: AdContent wraps a list of AdUrlInfo entries and exposes flat getters
 * that read only the first entry. Each getter returns a fixed default when the list is null or
 * empty, so callers can read settings without null checks on the list. content itself can still be
 * null, and then it must be checked before use.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

/**
 * 闪屏广告
 *
 */
public class SplashAdData extends BaseApiData {

    private SplashAdData.AdContent content;

    public SplashAdData.AdContent getContent() {
        return content;
    }

    public void setContent(SplashAdData.AdContent content) {
        this.content = content;
    }


    /**
     * Every getter here reads data.get(0) only; entries past the first are reachable only through
     * getData.
     */
    public static class AdContent implements Serializable {
        private List<AdUrlInfo> data;

        public int getCountdownTime() {
            if (data != null && data.size() > 0) {
                return data.get(0).getCountdownTime();
            }
            // Default countdown of 3 when there is no entry, e.g. data null or an empty list.
            return 3;
        }

        public List<AdUrlInfo> getData() {
            return data;
        }

        public int getDisplayFrequency() {
            if (data != null && data.size() > 0) {
                return data.get(0).getDisplayFrequency();
            }
            // Default display frequency of 60 when there is no entry.
            return 60;
        }

        public int getFileType() {
            if (data != null && data.size() > 0) {
                return data.get(0).getFileType();
            }
            // Returns -1 when there is no entry, a value distinct from any real fileType the
            // server sends as 0 or above.
            return -1;
        }

        public String getResourceUrl() {
            if (data != null && data.size() > 0) {
                return data.get(0).getResourceUrl();
            }
            // An empty string, not null, when there is no entry; an entry whose resourceUrl is
            // absent still returns null.
            return "";
        }

        public int getTarget() {
            if (data != null && data.size() > 0) {
                return data.get(0).getTarget();
            }
            // -1 when there is no entry, as with getFileType.
            return -1;
        }

        public String getTargetUrl() {
            if (data != null && data.size() > 0) {
                return data.get(0).getTargetUrl();
            }
            // An empty string when there is no entry, but null if the first entry lacks targetUrl.
            return "";
        }

        public int getVideoPlayMode() {
            if (data != null && data.size() > 0) {
                return data.get(0).getVideoPlayMode();
            }
            // Default play mode of 1 when there is no entry.
            return 1;
        }
    }

    /**
     * Has getters only; nothing in this class writes its fields.
     */
    public static class AdUrlInfo implements Serializable {

        private int countdownTime;//  倒计时

        private int displayFrequency;//  展示频率

        private int fileType;// 文件类型

        private String resourceUrl;// 资源url

        private int target;// 目标页面

        private String targetUrl;// 跳转URL

        private int videoPlayMode;// 视频播放方式

        public int getCountdownTime() {
            return countdownTime;
        }

        public int getDisplayFrequency() {
            return displayFrequency;
        }

        public int getFileType() {
            return fileType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public int getTarget() {
            return target;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getVideoPlayMode() {
            return videoPlayMode;
        }
    }

}
