package app.common.feature.running.sound;

import android.content.Context;

import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;

import java.util.ArrayList;

import app.common.feature.running.voice.VoiceHelper;

/**
 * Sound effects of a run (the countdown and start clips), played through the prompt service
 * whatever the voice setting.
 */
public class SoundManager {
    public final Context context;

    private SoundManager(Context context) {
        this.context = context;
    }

    public static SoundManager getInstance(Context context) {
        return new SoundManager(context.getApplicationContext());
    }

    public void play(ArrayList<String> sounds, RunVoicePriority priority) {
        VoiceHelper.send(context, sounds, priority);
    }
}
