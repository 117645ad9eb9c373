/*
 * Page-by-page loader of an album's tracks. Each answer clears the loading flag, merges the page
 * into the screen's list, and either records the total or asks the activity for the next page.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;

import java.util.List;

import app.core.base.util.ScreenUtils;
import app.core.wear.sleep.player.PlayerManager;
import io.reactivex.functions.Consumer;

/**
 * Adds a page of the album to the play list (and to the playing task's list), then asks for the
 * next page until a page comes back short.
 */
public class LoadMusicSuccessHandler implements Consumer<HttpResponse<GetMusicData>> {
    public static final int PAGE_SIZE = 20;
    public final AsmrPlayActivity activity;

    public LoadMusicSuccessHandler(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<GetMusicData> response) {
        // Cleared before the code check, so a rejected answer also ends loading.
        activity.loading = false;
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        List<AsmrMusic> page = response.getData().getData();
        PlayTask task = PlayerManager.getInstance().getPlayTask();
        // The playing task's list is extended only when that task plays this same album; otherwise
        // playing stays null.
        List<AsmrMusic> playing = task != null && activity.albumId.equals(task.getAlbumId()) ? task.getPlayList() : null;
        for (AsmrMusic music : page) {
            // contains relies on AsmrMusic equality, so a track already in the list is not added
            // twice.
            if (!activity.playList.contains(music)) {
                activity.playList.add(music);
            }
            if (playing != null && !playing.contains(music)) {
                playing.add(music);
            }
        }
        // Example: for 45 tracks, the pages come back as 20, 20 and 5. The third page is short, so
        // totalCount becomes 45. For exactly 40 tracks, a third request returns 0 and ends the
        // loop.
        if (page.size() < PAGE_SIZE) {
            activity.totalCount = activity.playList.size();
        } else {
            // A full page triggers the next request through the activity, which leads back into
            // this handler.
            activity.pageNo++;
            activity.loadMusicPage();
        }
    }
}
