package app.core.wear.sleep.player;

import android.content.Context;
import android.content.Intent;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.core.module.sleep.playback.PlaybackEvents;
import app.core.module.sleep.playback.PlaybackListener;
import app.core.module.sleep.playback.ServiceListener;
import shared.core.app.config.AppConfig;

/**
 * The app's one sleep-sound player: it hands play tasks to PlayService, controls the running
 * service and shares the listener lists of PlaybackEvents, where screens subscribe.
 */
public class PlayerManager implements ServiceListener {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * The running PlayService, set when it is created and cleared when it lets go.
     */
    public WeakReference<PlayService> serviceRef = new WeakReference<>(null);
    public final List<Object> listeners = PlaybackEvents.getInstance().listeners;
    public final List<PlaybackListener> callbacks = PlaybackEvents.getInstance().playbackListeners;

    private PlayerManager() {
        PlaybackEvents.getInstance().serviceListeners.add(this);
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onServiceDestroyed() {
        serviceRef = new WeakReference<>(null);
    }

    /**
     * Plays music from a copy of the list; with autoPlay false the task is only kept.
     */
    public void play(Context context, List<AsmrMusic> playList, String title, AsmrMusic music, String albumId, boolean autoPlay) {
        PlayTask task = new PlayTask();
        task.setPlayList(new ArrayList<>(playList));
        task.setTitle(title);
        task.setPlayData(music);
        task.setAlbumId(albumId);
        if (autoPlay) {
            startPlayTask(context, task);
        } else {
            PlaybackEvents.getInstance().lastPlayTask = task;
        }
    }

    public void startPlayTask(Context context, PlayTask task) {
        PlaybackEvents.getInstance().lastPlayTask = task;
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra(PlayService.EXTRA_PLAY_TASK, task);
        context.startService(intent);
    }

    /**
     * The running service's task, else the one last asked for or left.
     */
    public PlayTask getPlayTask() {
        PlayService service = serviceRef.get();
        if (service != null && service.playTask != null) {
            return service.playTask;
        }
        return PlaybackEvents.getInstance().lastPlayTask;
    }

    /**
     * What the running service plays; null when none runs.
     */
    public AsmrMusic getCurrentMusic() {
        PlayService service = serviceRef.get();
        return service == null || service.playTask == null ? null : service.playTask.getPlayData();
    }

    public boolean isPlaying() {
        PlayService service = serviceRef.get();
        return service != null && service.isPlaying;
    }

    /**
     * Plays the running task on, or starts the last task again when no service runs.
     */
    public void resumePlay(Context context) {
        PlayService service = serviceRef.get();
        if (service != null && service.playTask != null) {
            service.resumePlayback();
        } else if (PlaybackEvents.getInstance().lastPlayTask != null) {
            startPlayTask(context, PlaybackEvents.getInstance().lastPlayTask);
        }
    }

    public void pause() {
        PlayService service = serviceRef.get();
        if (service != null && service.playTask != null) {
            service.pausePlayback();
        }
    }

    /**
     * Ends playback: the service lets go of its players and stops.
     */
    public void stop() {
        PlayService service = serviceRef.get();
        if (service != null) {
            service.releaseResources();
            service.stopSelf();
        }
    }

    public boolean isWhiteNoiseMuted(String musicId, AsmrMusic.WhiteNoise whiteNoise) {
        PlayTask task = getPlayTask();
        return task != null && task.isNoisePaused(musicId, AppConfig.getInstance().pathPrefix + whiteNoise);
    }

    /**
     * Mutes a source of the current scene (its player is let go) or lets it be heard again.
     */
    public void setWhiteNoiseMuted(AsmrMusic.WhiteNoise whiteNoise, boolean muted) {
        PlayTask task = getPlayTask();
        if (task == null || task.getPlayData() == null) {
            return;
        }
        String id = task.getPlayData().getId();
        String path = AppConfig.getInstance().pathPrefix + whiteNoise;
        PlayService service = serviceRef.get();
        if (muted) {
            task.addPausedNoise(id, path);
            app.core.framework.player.PlayerManager.getInstance().release(path);
        } else {
            task.removePausedNoise(id, path);
            if (service != null && service.isPlaying) {
                service.resumeWhiteNoise();
            }
        }
    }

    public void addListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
