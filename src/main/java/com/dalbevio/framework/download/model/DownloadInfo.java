package com.dalbevio.framework.download.model;

import java.io.Serializable;

/**
 * A package to download: where from, and the app name, version and icon its notification shows.
 */
public class DownloadInfo implements Serializable {
    private final String url;
    private final String appName;
    private final String versionName;
    private final int appIcon;

    public DownloadInfo(String url, String appName, String versionName, int appIcon) {
        this.url = url;
        this.appName = appName;
        this.versionName = versionName;
        this.appIcon = appIcon;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getAppIcon() {
        return appIcon;
    }
}
