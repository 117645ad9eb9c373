package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's progress callback (library not served). */
public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
