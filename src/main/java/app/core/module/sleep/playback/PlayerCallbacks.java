package app.core.module.sleep.playback;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Listens to the player of one track of PlayService: starts it when prepared (at the task's
 * saved progress, if any), and at its end or on an error hands on to the play mode.
 */
public class PlayerCallbacks implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener {
    public final PlayService service;

    public PlayerCallbacks(PlayService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        AsmrMusic music = service.playTask.getPlayData();
        IjkMediaPlayer player = (IjkMediaPlayer) mp;
        player.start();
        if (service.startProgress > 0) {
            player.seekTo((long) (service.startProgress / 100 * music.getDuration() * 1000));
        }
        service.startProgress = -1;
        service.scheduleProgressUpdate(music);
        PlaybackEvents.getInstance().notifyPrepared(music);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        finish(false);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        finish(true);
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    /**
     * Stops the progress ticks as the white-noise end does, so the next track gets a fresh loop.
     */
    public final void finish(boolean playError) {
        service.progressHandler.removeCallbacksAndMessages(null);
        service.isPlaying = false;
        PlaybackEvents.getInstance().notifyComplete(service.playTask.getPlayData());
        PlayService.handlePlaybackEnd(service, playError);
    }
}
