package app.health.feature.running.voice.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The media player the run prompts play on.
 */
public class BaseSoundPlayer {
    public MediaPlayer mediaPlayer;
    public Context context;
}
