package com.dalbevio.smartwear.sleep.model;

import java.io.Serializable;
import java.util.List;

/**
 * One sleep track from the server, or a white-noise scene: several looping sources (whiteNoise)
 * played together for duration seconds. Paths and covers are relative to the media base URL.
 * Two items are the same music when their ids match.
 */
public class AsmrMusic implements Serializable {
    private String id;
    private String title;
    private String cover;
    private String bigCover;
    private String path;
    /**
     * Length in seconds.
     */
    private int duration;
    private List<WhiteNoise> whiteNoise;
    /**
     * 0 idle, 1 playing, 2 loading; set by the lists that show it.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getBigCover() {
        return bigCover;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public List<WhiteNoise> getWhiteNoise() {
        return whiteNoise;
    }

    public boolean isWhiteNoise() {
        return whiteNoise != null && !whiteNoise.isEmpty();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AsmrMusic && id != null && id.equals(((AsmrMusic) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * One source of a white-noise scene. Players are keyed by its path, so its text is the path.
     */
    public static class WhiteNoise implements Serializable {
        private String path;
        private String title;
        private String icon;

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
