/*
 * Loads the breathing modes bundled with the app: whatever Integer arrives, apply opens
 * breath/modes.json through the activity's assets, reads it as UTF-8 and has Gson turn the JSON
 * array into a list of BreathMode.
 */
package app.core.module.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathModeActivity;
import com.dalbevio.smartwear.sleep.model.BreathMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Reads the breathing exercises the app ships (assets/breath/modes.json).
 */
public class BreathModeLoader implements Function<Integer, List<BreathMode>> {
    public final AsmrBreathModeActivity activity;

    public BreathModeLoader(AsmrBreathModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<BreathMode> apply(Integer trigger) throws Exception {
        try (Reader reader = new InputStreamReader(activity.getAssets().open("breath/modes.json"), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the List<BreathMode> element type that
            // erasure would lose. try-with-resources closes the reader even when parsing throws,
            // and the exception leaves apply.
            return new Gson().fromJson(reader, new TypeToken<List<BreathMode>>() { }.getType());
        }
    }
}
