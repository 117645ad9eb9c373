package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's option builder (library not served): collects what the player
 * plays and whom it tells, and hands it to a player. Rotation, lock, seek-ratio and animation
 * options are taken but the stand-in player has no such behaviour.
 */
public class GSYVideoOptionBuilder {
    public String url;
    public String videoTitle;
    public boolean cacheWithPlay;
    public boolean thumbPlay;
    public int dismissControlTime = 2500;
    public VideoAllCallBack videoAllCallBack;
    public GSYStateUiListener stateUiListener;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener listener) {
        this.stateUiListener = listener;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        return this;
    }

    public GSYVideoOptionBuilder setOnlyRotateLand(boolean onlyRotateLand) {
        return this;
    }

    /**
     * setSurfaceErrorPlay, setIsTouchWiget, setIsTouchWigetFull and setReleaseWhenLossAudio drop
     * their flag too, where GSYVideoPlayer's builder hands each to the player.
     */
    public GSYVideoOptionBuilder setSurfaceErrorPlay(boolean surfaceErrorPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        return this;
    }

    /**
     * Passes on only the values stored above; GSYVideoPlayer's build also hands the player
     * headers, cache path, speed, looping and its other stored options.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setThumbPlay(thumbPlay);
        player.setDismissControlTime(dismissControlTime);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setGSYStateUiListener(stateUiListener);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
