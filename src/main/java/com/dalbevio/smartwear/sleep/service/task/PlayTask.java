/*
 * Serializable, mutable playback state: the play list, title, album id, current track, a progress
 * value, an append-only history and a map from an id to the URLs paused under it. addPausedNoise,
 * removePausedNoise and isNoisePaused all work on that map. The getters hand out the live
 * collections, so changes made through them change this object.
 */
package com.dalbevio.smartwear.sleep.service.task;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayTask implements Serializable {

    private List<AsmrMusic> playList;
    private String title;
    /**
     * Starts at -1 and stays there until setProgress is called.
     */
    private double progress = -1;
    private String albumId;
    private final HashMap<String, List<String>> pausedNoises = new HashMap<>();
    private final List<AsmrMusic> historyList = new ArrayList<>();
    private AsmrMusic playData;

    /**
     * No duplicate check, so the same track can appear in the history more than once.
     */
    public void addHistory(AsmrMusic music) {
        historyList.add(music);
    }

    /**
     * Creates the id's list on first use, then adds urls only if it is not already there; adding
     * the same pair twice leaves a single entry.
     */
    public void addPausedNoise(String id, String urls) {
        List<String> list = pausedNoises.get(id);
        if (list == null) {
            list = new ArrayList<>();
            pausedNoises.put(id, list);
        }

        if (!list.contains(urls)) {
            list.add(urls);
        }
    }

    public String getAlbumId() {
        return albumId;
    }

    public HashMap<String, List<String>> getPausedNoises() {
        return pausedNoises;
    }

    public List<AsmrMusic> getHistoryList() {
        return historyList;
    }

    public AsmrMusic getPlayData() {
        return playData;
    }

    public List<AsmrMusic> getPlayList() {
        return playList;
    }

    public double getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNoisePaused(String id, String url) {
        List<String> list = pausedNoises.get(id);
        if (list == null) {
            return false;
        }
        return list.contains(url);
    }

    /**
     * An unknown id is a no-op; removing the last URL leaves an empty list under the id rather
     * than dropping the key, so isNoisePaused still returns false for it.
     */
    public void removePausedNoise(String id, String url) {
        List<String> list = pausedNoises.get(id);
        if (list == null) {
            return;
        }
        list.remove(url);
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPlayData(AsmrMusic playData) {
        this.playData = playData;
    }

    public void setPlayList(List<AsmrMusic> playList) {
        this.playList = playList;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
