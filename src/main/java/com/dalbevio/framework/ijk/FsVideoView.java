/*
 * Wraps an IjkMediaPlayer in a SurfaceView: each setVideoPath discards any previous player and
 * opens a new one asynchronously, and the prepared callback starts playback when targetState asks
 * for it. The surface is attached whenever it exists, either while opening or later from
 * surfaceCreated, and it is detached in surfaceDestroyed, so opening may happen before the view
 * has a surface. Looping and volume are kept in fields so that values set before opening reach the
 * next player.
 */
package com.dalbevio.framework.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Map;

import app.core.framework.log.Logger;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video on a surface, played by an IjkMediaPlayer: setVideoPath opens and starts it, with the
 * looping and volume set before. currentState and targetState use the STATE_ values.
 */
public class FsVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;

    public IjkMediaPlayer mediaPlayer;
    public Uri uri;
    public Map<String, String> headers;
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    public AudioManager audioManager;
    public boolean looping;
    public float volume = 1f;
    public IMediaPlayer.OnInfoListener onInfoListener;

    public FsVideoView(Context context) {
        this(context, null);
    }

    public FsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Registering the holder callback is what routes surface creation and destruction to this
        // view.
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        targetState = STATE_PLAYING;
        openVideo();
    }

    public final void openVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();
        // The listeners use this local, so each one starts the player it was attached to.
        IjkMediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            // Preparation is asynchronous, so playback starts here only if targetState still asks
            // for it when preparation ends.
            if (targetState == STATE_PLAYING) {
                player.start();
                currentState = STATE_PLAYING;
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            return true;
        });
        // The field is read at each event, so a listener set after opening still gets events; with
        // no listener set, the event is reported as not handled.
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        try {
            player.setDataSource(getContext(), uri, headers);
            Surface surface = getHolder().getSurface();
            // Before surfaceCreated the surface may be missing or invalid; the player then renders
            // nowhere until surfaceCreated attaches it.
            if (surface != null && surface.isValid()) {
                player.setSurface(surface);
            }
            player.setLooping(looping);
            player.setVolume(volume, volume);
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Logger.error("FsVideoView", "can't open " + uri + ": " + e);
            currentState = STATE_ERROR;
        }
    }

    public boolean isPlaying() {
        // Answers from the tracked state, not by asking the player.
        return mediaPlayer != null && currentState == STATE_PLAYING;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }
}
