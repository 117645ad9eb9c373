/*
 * Callbacks a player screen implements to hear of playback events: track change, start, stop,
 * preparing, completion, download progress and position, each carrying its track except the reset.
 */
package app.core.wear.sleep.player;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * The player screen's view of the playback events.
 */
public interface MusicPlayListener {
    void onMusicChanged(AsmrMusic music);

    void onPlayerReset();

    void onPlayStart(AsmrMusic music);

    void onMusicStopped(AsmrMusic music);

    void onDownloadProgress(AsmrMusic music, int pos, int size);

    void onPositionChanged(AsmrMusic music, long pos);

    void onMusicPrepared(AsmrMusic music);

    void onPlayComplete(AsmrMusic music);
}
