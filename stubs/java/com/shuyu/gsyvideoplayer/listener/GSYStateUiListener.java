package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's player state callback (library not served). */
public interface GSYStateUiListener {
    void onStateChanged(int state);
}
