package app.core.module.sleep.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;

/**
 * Near the end of the loaded tracks, asks once for the next page while the album has more.
 */
public class AlbumScrollListener extends RecyclerView.OnScrollListener {
    public final AsmrAlbumMoreActivity activity;
    public int requestedPage = 1;

    public AlbumScrollListener(AsmrAlbumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= activity.musicList.size() - 2
                && activity.musicList.size() < activity.totalCount && activity.pageNo != requestedPage) {
            requestedPage = activity.pageNo;
            activity.loadMusic();
        }
    }
}
