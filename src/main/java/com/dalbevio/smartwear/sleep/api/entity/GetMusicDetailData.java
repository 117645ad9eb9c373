/*
 * Reply payload of GetMusicDetailApi describing one item: its id, title, desc, two cover strings,
 * a favorite value, publicUrl and a list of AsmrAlbum entries. Every field is a plain get/set pair
 * with no validation, and the String and List fields stay null until set.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.sleep.model.AsmrAlbum;

import java.util.List;

public class GetMusicDetailData extends BaseApiData {

    /**
     * Despite its name, this holds a list of AsmrAlbum objects rather than a title string; the
     * setter stores the list reference as given.
     */
    private List<AsmrAlbum> albumTitle;
    private String bigCover;
    private String cover;
    private String desc;
    /**
     * Stored as int rather than boolean, so it reads 0 until set and any other value passes
     * through unchanged.
     */
    private int favorite;
    private String id;
    private String publicUrl;
    private String title;

    public List<AsmrAlbum> getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(List<AsmrAlbum> albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getBigCover() {
        return bigCover;
    }

    public void setBigCover(String bigCover) {
        this.bigCover = bigCover;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
