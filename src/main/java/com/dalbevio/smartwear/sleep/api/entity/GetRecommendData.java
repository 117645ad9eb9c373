/*
 * Reply payload of GetRecommendApi combining greeting strings, a flat list of AsmrMusic, a
 * publicUrl and a list of albums. Each AlbumItem carries its own id, title, cover and AsmrMusic
 * list, so music appears both directly under musicData and nested inside each album.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.io.Serializable;
import java.util.List;

public class GetRecommendData extends BaseApiData {

    /**
     * Null until set; setAlbumData keeps the caller's list as it is.
     */
    private List<AlbumItem> albumData;
    private List<String> greetings;
    private List<AsmrMusic> musicData;
    private String publicUrl;

    public List<AlbumItem> getAlbumData() {
        return albumData;
    }

    public void setAlbumData(List<AlbumItem> albumData) {
        this.albumData = albumData;
    }

    public List<String> getGreetings() {
        return greetings;
    }

    public void setGreetings(List<String> greetings) {
        this.greetings = greetings;
    }

    public List<AsmrMusic> getMusicData() {
        return musicData;
    }

    public void setMusicData(List<AsmrMusic> musicData) {
        this.musicData = musicData;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    /**
     * Static nested class, so instances need no enclosing GetRecommendData. It is Serializable,
     * but whether a whole instance serializes also depends on the runtime list class and on
     * AsmrMusic.
     */
    public static class AlbumItem implements Serializable {
        private String albumCover;
        private String albumId;
        private String albumTitle;
        /**
         * Separate from the outer musicData; each album keeps its own list of tracks.
         */
        private List<AsmrMusic> musicData;

        public String getAlbumCover() {
            return albumCover;
        }

        public void setAlbumCover(String albumCover) {
            this.albumCover = albumCover;
        }

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public List<AsmrMusic> getMusicData() {
            return musicData;
        }

        public void setMusicData(List<AsmrMusic> musicData) {
            this.musicData = musicData;
        }
    }
}
