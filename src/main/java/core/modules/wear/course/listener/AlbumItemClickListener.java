package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;
import com.dalbevio.smartwear.running.activity.CourseFragment;
import com.dalbevio.smartwear.running.model.CourseModel;

/**
 * A video in a course list of the course page: the player opens on it, with its collection.
 */
public class AlbumItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final CourseFragment fragment;

    public AlbumItemClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        CourseModel.VideoDetailDTO video = (CourseModel.VideoDetailDTO) data;
        CourseDetailActivity.start(fragment.getContext(), String.valueOf(video.getCollectionId()), video.getVideoId());
    }
}
