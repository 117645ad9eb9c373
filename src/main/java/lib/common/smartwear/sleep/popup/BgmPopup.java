/*
 * Adds a track list to VolumePopup at child index 1, between the title and the vibration box.
 * Tapping a track stores it as the background music in VolumeManager's config, or stores null if
 * it was already the chosen one, then marks the check again. Volume changes also save the
 * background music volume.
 */
package lib.common.smartwear.sleep.popup;

import android.app.Activity;

import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrAlarmMusicRecyclerView;
import com.fuyunhealth.guard.R;

import java.util.ArrayList;
import java.util.List;

import lib.core.feature.asmr.VolumeManager;

/**
 * Choose the nap's background track among those the server offers (a tap on the chosen one
 * leaves it off) and the volume it plays at.
 */
public class BgmPopup extends VolumePopup {
    public final AsmrAlarmMusicRecyclerView musicList;

    public BgmPopup(Activity activity) {
        super(activity, R.string.asmr_bgm);
        musicList = new AsmrAlarmMusicRecyclerView(activity);
        List<AlarmMusic> list = VolumeManager.getInstance().bgmList;
        // A null list from VolumeManager becomes an empty one, so the view still gets an adapter.
        musicList.setAdapter(list == null ? new ArrayList<>() : list);
        musicList.setOnItemClickListener((view, data, position) -> {
            AlarmMusic music = (AlarmMusic) data;
            VolumeManager.getInstance().config.setBgm(music.equals(VolumeManager.getInstance().getBgmMusic()) ? null : music);
            showChecked();
        });
        showChecked();
        root.addView(musicList, 1);
    }

    public final void showChecked() {
        // Recomputed for every item, so only the item equal to the stored choice is marked, or
        // none when nothing is chosen.
        AlarmMusic chosen = VolumeManager.getInstance().getBgmMusic();
        for (Object item : musicList.getData()) {
            ((AlarmMusic) item).setChecked(item.equals(chosen));
        }
        musicList.notifyDataSetChanged();
    }

    @Override
    public void onVolumeChanged(int volume) {
        super.onVolumeChanged(volume);
        VolumeManager.getInstance().config.setBgmVolume(volume);
    }
}
