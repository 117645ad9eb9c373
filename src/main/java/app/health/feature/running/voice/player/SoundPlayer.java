/*
 * Keeps a priority-ordered queue of asset paths and plays them one at a time on a single
 * MediaPlayer. Each sound's completion listener calls playNext, so once started the queue drains
 * by itself. addSounds only enqueues; playback begins when a caller invokes playNext. stop empties
 * the queue and releases the current player.
 */
package app.health.feature.running.voice.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;

import java.util.ArrayList;
import java.util.List;

import app.core.framework.log.Logger;
import app.health.feature.running.entity.SoundItem;

/**
 * Plays queued run prompts one after another from the app's assets. Items of higher priority
 * (lower code) go ahead of the waiting ones; a sound that can't be played is skipped. Every path
 * played is kept in played, newest last.
 */
public class SoundPlayer extends BaseSoundPlayer {
    private static SoundPlayer instance;
    public List<SoundItem> soundQueue = new ArrayList<>();
    public final List<String> played = new ArrayList<>();
    public boolean playing;

    /**
     * Lazily created once and holds the application context, which playNext uses to open assets.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void addSounds(ArrayList<String> paths, RunVoicePriority priority) {
        int at = soundQueue.size();
        // Walks back past items with a larger code, so new items go after equal codes and keep
        // arrival order. For example, codes [1,3,3] plus a code-2 batch give [1,2,...,3,3].
        while (at > 0 && soundQueue.get(at - 1).priority.getCode() > priority.getCode()) {
            at--;
        }
        for (String path : paths) {
            soundQueue.add(at++, new SoundItem(path, priority));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playNext() {
        // The previous player is released first, so at most one MediaPlayer exists.
        release();
        while (!soundQueue.isEmpty()) {
            SoundItem item = soundQueue.remove(0);
            try (AssetFileDescriptor fd = context.getAssets().openFd(item.path)) {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setOnCompletionListener(mp -> playNext());
                player.prepare();
                mediaPlayer = player;
                playing = true;
                // The path is recorded before start. A failed item is recorded as well, so played
                // lists every item taken off the queue.
                played.add(item.path);
                player.start();
                return;
            } catch (Exception e) {
                // After a failure the loop tries the next item, so one unreadable asset does not
                // halt the queue.
                Logger.log("SoundPlayer", "skipped " + item.path + ": " + e.getMessage());
                played.add(item.path);
            }
        }
    }

    public void stop() {
        soundQueue.clear();
        release();
    }

    private void release() {
        playing = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }
}
