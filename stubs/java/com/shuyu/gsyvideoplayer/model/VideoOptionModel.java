package com.shuyu.gsyvideoplayer.model;

/**
 * Stand-in for GSYVideoPlayer's player option (library not served): a named value for a player
 * category. The stand-in plays with Android's MediaPlayer, which takes no such options.
 */
public class VideoOptionModel {
    public final int category;
    public final String name;
    public final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
