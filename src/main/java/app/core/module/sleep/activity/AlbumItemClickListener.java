package app.core.module.sleep.activity;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrAlbumMoreActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;

import java.util.ArrayList;

/**
 * Plays the tapped track of the album, the album as the play list.
 */
public class AlbumItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrAlbumMoreActivity activity;

    public AlbumItemClickListener(AsmrAlbumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        AsmrPlayActivity.launchActivity(activity, new ArrayList<>(activity.musicList), activity.albumList.getTitle(),
                position, true, activity.albumId);
    }
}
