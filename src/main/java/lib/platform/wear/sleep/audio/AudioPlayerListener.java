package lib.platform.wear.sleep.audio;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * A web page's view of the app's own playback: "robbed" when the app's player takes the audio
 * from the page, again when it resumes.
 */
public interface AudioPlayerListener {
    void onAudioStarted(AsmrMusic music);

    void onAudioPrepared();

    void onAudioBuffering(AsmrMusic music, int percent, int second);

    void onAudioPositionChanged(AsmrMusic music, long position);

    void onAudioPaused(AsmrMusic music);

    void onAudioCompleted(AsmrMusic music);

    void onAudioTrackRobbed(AsmrMusic music);

    void onAudioTrackRobbedAgain(AsmrMusic music);
}
