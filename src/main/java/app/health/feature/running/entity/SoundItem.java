package app.health.feature.running.entity;

import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;

/**
 * One queued prompt: the asset path of its sound and its priority.
 */
public class SoundItem {
    public final String path;
    public final RunVoicePriority priority;

    public SoundItem(String path, RunVoicePriority priority) {
        this.path = path;
        this.priority = priority;
    }
}
