package app.core.module.sleep.activity;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicData;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * Adds a page of the album; a short page is the last, so the total is known.
 */
public class AlbumMusicConsumer implements Consumer<HttpResponse<GetMusicData>> {
    public static final int PAGE_SIZE = 20;
    public final AsmrAlbumMoreActivity activity;

    public AlbumMusicConsumer(AsmrAlbumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<GetMusicData> response) {
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        int size = response.getData().getData().size();
        activity.musicList.addAll(response.getData().getData());
        if (size < PAGE_SIZE) {
            activity.totalCount = activity.musicList.size();
        } else {
            activity.pageNo++;
        }
        activity.albumList.refresh();
    }
}
