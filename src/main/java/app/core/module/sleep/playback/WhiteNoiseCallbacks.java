package app.core.module.sleep.playback;

import com.dalbevio.smartwear.sleep.service.PlayService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Listens to the looping sources of a white-noise scene: each starts when prepared, and the
 * first one starts the scene's clock. A source that fails is dropped; the others play on.
 */
public class WhiteNoiseCallbacks implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener {
    public final PlayService service;

    public WhiteNoiseCallbacks(PlayService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        ((IjkMediaPlayer) mp).start();
        if (!service.isPlaying) {
            service.scheduleProgressUpdate(service.playTask.getPlayData());
            PlaybackEvents.getInstance().notifyPrepared(service.playTask.getPlayData());
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }
}
