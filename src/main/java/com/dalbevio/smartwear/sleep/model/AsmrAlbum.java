/*
 * Serializable value holder pairing an album id with its display name, both plain strings set and
 * read through accessors.
 */
package com.dalbevio.smartwear.sleep.model;

import java.io.Serializable;

public class AsmrAlbum implements Serializable {
    private String id;
    private String albumName;

    public String getAlbumName() {
        return albumName;
    }

    public String getId() {
        return id;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
