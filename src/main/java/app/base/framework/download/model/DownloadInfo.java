/*
 * Immutable result handed to onComplete: where the file came from and where it was saved.
 */
package app.base.framework.download.model;

import java.io.File;

/**
 * A finished file download.
 */
public class DownloadInfo {
    public final String url;
    public final File file;

    public DownloadInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
