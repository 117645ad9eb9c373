/*
 * Each playback event carries the AsmrMusic track it concerns; only onPlayerRelease has none.
 * Completion also reports the current progress and the percent played, and progress reports the
 * position.
 */
package shared.core.app.sleep.player;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * The floating mini player's view of the playback events.
 */
public interface PlayerListener {
    void onMusicStart(AsmrMusic music);

    void onMusicLoading(AsmrMusic music);

    void onMusicResume(AsmrMusic music);

    void onMusicPause(AsmrMusic music);

    void onMusicStop(AsmrMusic music);

    void onMusicComplete(AsmrMusic music, int currentProgress, int playPercent);

    void onMusicProgress(AsmrMusic music, long position);

    void onPlayerRelease();
}
