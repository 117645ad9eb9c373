/*
 * Marks the tapped playlist entry as selected and plays it from the start of that entry.
 */
package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

/**
 * A video in the playlist: it becomes the selected one and plays.
 */
public class PlaylistItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final CourseDetailActivity activity;

    public PlaylistItemClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Selection comes first, then playback of the same index; the third argument is 2 here,
        // while CourseDetailView passes 1 for the initial selection.
        activity.selectVideo(activity.videoList, position, 2);
        activity.playVideoAt(position, true);
    }
}
