/*
 * Handles a tap in the course list by treating the row's data as a video and opening
 * CourseDetailActivity with that video's collection id, as a string, and its video id.
 */
package core.app.module.running.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;
import com.dalbevio.smartwear.running.activity.CourseMoreActivity;
import com.dalbevio.smartwear.running.model.CourseModel;

/**
 * A video of the course list: the player opens on it, with its collection.
 */
public class CourseItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final CourseMoreActivity activity;

    public CourseItemClickListener(CourseMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The cast throws if the list holds anything other than VideoDetailDTO rows.
        CourseModel.VideoDetailDTO video = (CourseModel.VideoDetailDTO) data;
        CourseDetailActivity.start(activity, String.valueOf(video.getCollectionId()), video.getVideoId());
    }
}
