/*
 * Calls reach MediaPlayer directly on the caller's thread, where GSYVideoPlayer hands them to its
 * player on its own handler thread; prepare here also takes only a url, without the headers,
 * looping, speed and cache settings the library's prepare takes.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's manager (library not served): the one media player of the app,
 * over Android's MediaPlayer, and the player view it reports to.
 */
public class GSYVideoManager {
    /**
     * A fixed number in this stub, where GSYVideoPlayer takes the id from its own resources.
     */
    public static final int FULLSCREEN_ID = 0x7f7f0f01;
    private static GSYVideoManager instance;

    public List<VideoOptionModel> optionModelList;
    public MediaPlayer mediaPlayer;
    public GSYBaseVideoPlayer listener;
    public int bufferedPercentage;
    public boolean prepared;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /**
     * Only stored: MediaPlayer is given none of these options, where GSYVideoPlayer passes them on
     * when it sets up its player.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    /** Opens url for listener, replacing what played before; the listener hears prepared, end and errors. */
    public void prepare(String url, GSYBaseVideoPlayer listener) {
        releaseMediaPlayer();
        this.listener = listener;
        bufferedPercentage = 0;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (this.listener != null) this.listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (this.listener != null) this.listener.onAutoCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (this.listener != null) this.listener.onError(what, extra);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            if (this.listener != null) this.listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void start() {
        if (mediaPlayer != null && prepared) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) position);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /** Stops and releases the media player; its player view goes back to its normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer listener = manager.listener;
        manager.releaseMediaPlayer();
        manager.listener = null;
        if (listener != null) listener.onCompletion();
    }

    /** Leaves the fullscreen player of context's activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
