package app.client.main.media.player;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * A web tab's view of the app's own playback: the track is "robbed" from the page when the app's
 * player starts one, and "lost" to it again when it resumes.
 */
public interface MusicPlayerListener {
    void onMusicPrepared(AsmrMusic music);

    void onPlayProgress(AsmrMusic music, int current, int total);

    void onMusicStopped(AsmrMusic music);

    void onMusicCompleted(AsmrMusic music);

    void onPlayerReleased();

    void onPositionChanged(AsmrMusic music, long position);

    void onAudioTrackRobbed(AsmrMusic music);

    void onAudioTrackLost(AsmrMusic music);
}
