package app.common.feature.running.voice;

import android.content.Context;
import android.content.Intent;

import com.dalbevio.smartwear.running.model.SportSettingConfig;
import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;
import com.dalbevio.smartwear.running.music.SoundMediaPlayService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Voice prompts of a run: the asset path of a prompt, and playing a list of them through the
 * prompt service while the voice setting is on.
 */
public class VoiceHelper {
    public static final String ACTION_PLAY = "com.fuyunhealth.guard.run.music.ACTION.SOUND_PLAY_ACTION_PLAY";
    /** Per prompt, when it was last played (ms); cleared when a run screen opens. */
    public static HashMap<String, Long> durationCache = new HashMap<>();

    public static String resolvePath(String name) {
        return "voice/" + name;
    }

    public static void play(Context context, ArrayList<String> voices, RunVoicePriority priority, boolean watchConnected) {
        if (!SportSettingConfig.getInstance().isVoiceOn()) {
            return;
        }
        for (String voice : voices) {
            durationCache.put(voice, System.currentTimeMillis());
        }
        send(context, voices, priority);
    }

    /** Hands the sounds to the prompt service. */
    public static void send(Context context, ArrayList<String> sounds, RunVoicePriority priority) {
        Intent intent = new Intent(context, SoundMediaPlayService.class);
        intent.setAction(ACTION_PLAY);
        intent.putStringArrayListExtra("soundList", sounds);
        intent.putExtra("priority", priority.getCode());
        context.startService(intent);
    }

    /** Stops the prompt playing now. */
    public static void stopPlay(Context context, boolean watchConnected) {
        Intent intent = new Intent(context, SoundMediaPlayService.class);
        intent.putExtra("force_stop", true);
        context.startService(intent);
    }

    /** Tells the runner that the GPS signal is weak. */
    public static void playGpsWeakTip(Context context) {
        ArrayList<String> voices = new ArrayList<>();
        voices.add(resolvePath("Rgps_weak.mp3"));
        play(context, voices, RunVoicePriority.PRIORITY_GPS, false);
    }
}
