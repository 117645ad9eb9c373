package shared.core.wear.sleep.player;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * The sleep tab's and the favourites' view of the playback events.
 */
public interface AsmrMusicListener {
    void onPlaylistReset();

    void onMusicSelected(AsmrMusic music, int size, int position);

    void onMusicProgress(AsmrMusic music, long progress);

    void onMusicPlay(AsmrMusic music);

    void onMusicLoading(AsmrMusic music);

    void onMusicPause(AsmrMusic music);

    void onMusicComplete(AsmrMusic music);

    void onMusicStop(AsmrMusic music);
}
