/*
 * Decides what the sleep tab's control does from PlayerManager's state, in order: playing, then an
 * existing play task, then the fragment's recommendation list.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.util.List;

import app.core.wear.sleep.player.PlayerManager;

/**
 * Play/pause of the sleep tab: pauses what plays, plays on what was playing, else plays the
 * day's recommendations from the first.
 */
public class ControlClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public ControlClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isPlaying()) {
            manager.pause();
        } else if (manager.getPlayTask() != null) {
            manager.resumePlay(fragment.activity);
        } else if (!fragment.musicList.getData().isEmpty()) {
            // The cast assumes the list holds only AsmrMusic items.
            List<AsmrMusic> list = (List<AsmrMusic>) (List<?>) fragment.musicList.getData();
            // For example, with three recommendations and no task, the player gets all three under
            // the list's title and starts at the first.
            manager.play(fragment.activity, list, fragment.musicList.getTitle(), list.get(0), "", true);
        }
    }
}
