/*
 * Turns run figures into ordered lists of clip paths and hands them to VoiceHelper to play.
 * voicesForNumber and voicesForDuration build the spoken pieces, and voiceForRunningType supplies
 * the leading type clip. announceKmSplit joins them into one km-split prompt, played at mile
 * priority with the watch flag false.
 */
package app.core.feature.running.voice;

import android.content.Context;

import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;
import com.dalbevio.smartwear.running.model.enums.RunningType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.feature.running.voice.VoiceHelper;

/**
 * Builds spoken prompts from voice clips: numbers digit by digit ("Rpoint" for the decimal
 * point), durations as hours, minutes and seconds, the run type, and the km split.
 */
public class VoiceBroadcaster {
    public static String voiceFile(String name) {
        return VoiceHelper.resolvePath(name);
    }

    public static void playVoices(Context context, ArrayList<String> voices, RunVoicePriority priority, boolean watchConnected) {
        VoiceHelper.play(context, voices, priority, watchConnected);
    }

    /** "户外跑/室内跑/骑行/健走" as a clip. */
    public static String voiceForRunningType(RunningType type) {
        // Any type other than CYCLING and WALKING gets the run clip.
        switch (type) {
            case CYCLING:
                return voiceFile("Rtype_cycle.mp3");
            case WALKING:
                return voiceFile("Rtype_walk.mp3");
            default:
                return voiceFile("Rtype_run.mp3");
        }
    }

    public static Collection<String> voicesForNumber(String number) {
        List<String> voices = new ArrayList<>();
        // Characters other than digits and '.' are skipped without a clip, so "-3.5" gives R3,
        // Rpoint, R5.
        for (char c : number.toCharArray()) {
            if (c == '.') {
                voices.add(voiceFile("Rpoint.mp3"));
            } else if (Character.isDigit(c)) {
                voices.add(voiceFile("R" + c + ".mp3"));
            }
        }
        return voices;
    }

    public static Collection<String> voicesForDuration(long seconds) {
        List<String> voices = new ArrayList<>();
        // For 3725 s this gives hours 1, minutes 2 (125 / 60) and secs 5, spoken as 1 hour, 2
        // minute, 5 second; parts equal to zero are left out.
        long hours = seconds / 3600, minutes = seconds % 3600 / 60, secs = seconds % 60;
        if (hours > 0) {
            voices.addAll(voicesForNumber(String.valueOf(hours)));
            voices.add(voiceFile("Rhour.mp3"));
        }
        if (minutes > 0) {
            voices.addAll(voicesForNumber(String.valueOf(minutes)));
            voices.add(voiceFile("Rminute.mp3"));
        }
        // The isEmpty check makes 0 s speak as "0 second" rather than nothing, while 3600 s gives
        // only "1 hour".
        if (secs > 0 || voices.isEmpty()) {
            voices.addAll(voicesForNumber(String.valueOf(secs)));
            voices.add(voiceFile("Rsecond.mp3"));
        }
        return voices;
    }

    /** "<type> <km> 公里 用时 <duration>" when a kilometre is completed. */
    public static void announceKmSplit(Context context, int km, int seconds, RunningType type) {
        ArrayList<String> voices = new ArrayList<>();
        voices.add(voiceForRunningType(type));
        // The km is spoken digit by digit, so 12 plays R1 then R2.
        voices.addAll(voicesForNumber(String.valueOf(km)));
        voices.add(voiceFile("Rkm.mp3"));
        voices.add(voiceFile("Rtimecost.mp3"));
        voices.addAll(voicesForDuration(seconds));
        playVoices(context, voices, RunVoicePriority.PRIORITY_MILE, false);
    }
}
