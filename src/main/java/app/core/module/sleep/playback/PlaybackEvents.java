/*
 * Fans each playback event out to the objects in listeners. Every notify method walks that list
 * and, for each object, calls the methods of every listener interface it implements, so an object
 * implementing two of them gets both sets of calls. The singleton also holds lastPlayTask:
 * notifyLoading reads the playlist size and index from it, and onServiceDestroyed reads the
 * current track. The constructor puts the instance into its own serviceListeners, so whoever
 * notifies that list reaches this instance too. The copy-on-write lists let a listener be added or
 * removed mid-event, and each loop runs over the list as it was when the loop began.
 */
package app.core.module.sleep.playback;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.client.main.media.player.MusicPlayerListener;
import app.core.wear.sleep.player.MusicPlayListener;
import lib.platform.wear.sleep.audio.AudioPlayerListener;
import shared.core.app.sleep.player.PlayerListener;
import shared.core.wear.sleep.player.AsmrMusicListener;

/**
 * The one channel of PlayService's events. Screens subscribe under several names (the player
 * manager, the subscription manager, the web pages' audio managers) to the one list listeners;
 * each event reaches every listener through the methods of the kind it implements.
 */
public class PlaybackEvents implements ServiceListener {
    private static final PlaybackEvents INSTANCE = new PlaybackEvents();

    /**
     * Typed as Object because the registrants share no interface. Dispatch is by instanceof alone,
     * so an object implementing none of the kinds a method checks is passed over without error.
     */
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public final List<PlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();
    public final List<ServiceListener> serviceListeners = new CopyOnWriteArrayList<>();
    /**
     * The task last asked for or left by the service; it is played again when nothing plays.
     */
    public PlayTask lastPlayTask;

    private PlaybackEvents() {
        serviceListeners.add(this);
    }

    public static PlaybackEvents getInstance() {
        return INSTANCE;
    }

    /**
     * A track was chosen and is loading: the app's player takes the audio from the web pages.
     */
    public void notifyLoading(AsmrMusic music) {
        // With no task the playlist counts as empty: size 0 and position -1. indexOf also gives -1
        // for a track missing from the task's list. Example: list [a, b, c] and music b give size
        // 3, position 1.
        List<AsmrMusic> list = lastPlayTask == null ? null : lastPlayTask.getPlayList();
        int size = list == null ? 0 : list.size();
        int position = list == null ? -1 : list.indexOf(music);
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) {
                ((AsmrMusicListener) l).onMusicSelected(music, size, position);
                ((AsmrMusicListener) l).onMusicLoading(music);
            }
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicLoading(music);
            // Download and buffering progress are reported as 0, 0 on loading.
            if (l instanceof MusicPlayListener) {
                ((MusicPlayListener) l).onMusicChanged(music);
                ((MusicPlayListener) l).onDownloadProgress(music, 0, 0);
            }
            if (l instanceof AudioPlayerListener) {
                ((AudioPlayerListener) l).onAudioBuffering(music, 0, 0);
                ((AudioPlayerListener) l).onAudioTrackRobbed(music);
            }
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onAudioTrackRobbed(music);
        }
    }

    /**
     * The chosen track is prepared and starts.
     */
    public void notifyPrepared(AsmrMusic music) {
        // Unlike notifyPlay, PlayerListener gets onMusicStart instead of onMusicResume, and
        // MusicPlayListener gets onMusicPrepared before onPlayStart. Those kinds can therefore
        // tell a fresh start from a resume, while AsmrMusicListener gets onMusicPlay either way.
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) ((AsmrMusicListener) l).onMusicPlay(music);
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicStart(music);
            if (l instanceof MusicPlayListener) {
                ((MusicPlayListener) l).onMusicPrepared(music);
                ((MusicPlayListener) l).onPlayStart(music);
            }
            if (l instanceof AudioPlayerListener) {
                ((AudioPlayerListener) l).onAudioPrepared();
                ((AudioPlayerListener) l).onAudioStarted(music);
            }
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onMusicPrepared(music);
        }
    }

    /**
     * A paused track plays on.
     */
    public void notifyPlay(AsmrMusic music) {
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) ((AsmrMusicListener) l).onMusicPlay(music);
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicResume(music);
            if (l instanceof MusicPlayListener) ((MusicPlayListener) l).onPlayStart(music);
            if (l instanceof AudioPlayerListener) {
                ((AudioPlayerListener) l).onAudioStarted(music);
                ((AudioPlayerListener) l).onAudioTrackRobbedAgain(music);
            }
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onAudioTrackLost(music);
        }
    }

    /**
     * MusicPlayListener and MusicPlayerListener have no pause call; a pause reaches them as
     * onMusicStopped.
     */
    public void notifyPause(AsmrMusic music, String reason) {
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) ((AsmrMusicListener) l).onMusicPause(music);
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicPause(music);
            if (l instanceof MusicPlayListener) ((MusicPlayListener) l).onMusicStopped(music);
            if (l instanceof AudioPlayerListener) ((AudioPlayerListener) l).onAudioPaused(music);
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onMusicStopped(music);
        }
    }

    /**
     * position is in seconds.
     */
    public void notifyProgress(AsmrMusic music, long position) {
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) ((AsmrMusicListener) l).onMusicProgress(music, position);
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicProgress(music, position);
            if (l instanceof MusicPlayListener) ((MusicPlayListener) l).onPositionChanged(music, position);
            if (l instanceof AudioPlayerListener) ((AudioPlayerListener) l).onAudioPositionChanged(music, position);
            if (l instanceof MusicPlayerListener) {
                ((MusicPlayerListener) l).onPositionChanged(music, position);
                ((MusicPlayerListener) l).onPlayProgress(music, (int) position, music.getDuration());
            }
        }
    }

    /**
     * A track or scene played to its end (or failed).
     */
    public void notifyComplete(AsmrMusic music) {
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) ((AsmrMusicListener) l).onMusicComplete(music);
            // PlayerListener gets the track's duration and a fixed 100 whether the track ended or
            // its player failed, since PlayerCallbacks.finish sends both cases here.
            if (l instanceof PlayerListener) ((PlayerListener) l).onMusicComplete(music, music.getDuration(), 100);
            if (l instanceof MusicPlayListener) ((MusicPlayListener) l).onPlayComplete(music);
            if (l instanceof AudioPlayerListener) ((AudioPlayerListener) l).onAudioCompleted(music);
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onMusicCompleted(music);
        }
    }

    /**
     * The service let go of its player: nothing is current any more.
     */
    @Override
    public void onServiceDestroyed() {
        // The current track comes from lastPlayTask and is null without a task. AsmrMusicListener
        // and PlayerListener receive that null as it is, MusicPlayListener skips onMusicStopped
        // for it, and AudioPlayerListener gets no call on this event.
        AsmrMusic music = lastPlayTask == null ? null : lastPlayTask.getPlayData();
        for (Object l : listeners) {
            if (l instanceof AsmrMusicListener) {
                ((AsmrMusicListener) l).onMusicStop(music);
                ((AsmrMusicListener) l).onPlaylistReset();
            }
            if (l instanceof PlayerListener) {
                ((PlayerListener) l).onMusicStop(music);
                ((PlayerListener) l).onPlayerRelease();
            }
            if (l instanceof MusicPlayListener) {
                if (music != null) ((MusicPlayListener) l).onMusicStopped(music);
                ((MusicPlayListener) l).onPlayerReset();
            }
            if (l instanceof MusicPlayerListener) ((MusicPlayerListener) l).onPlayerReleased();
        }
    }
}
