package lib.kit.base.download.task;

import java.io.File;

/**
 * A finished download: where from and the file it wrote.
 */
public class DownloadTask {
    public final String url;
    public final File file;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
