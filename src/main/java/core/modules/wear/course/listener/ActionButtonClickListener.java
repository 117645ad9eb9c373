package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The start button under the player: plays the current video (a playlist entry, or the single
 * tai chi video) and hides itself until the video ends.
 */
public class ActionButtonClickListener implements Consumer<Object> {
    public final CourseDetailActivity activity;

    public ActionButtonClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        activity.actionButton.setVisibility(View.GONE);
        if (activity.videoList.isEmpty()) {
            activity.coverImage.setVisibility(View.INVISIBLE);
            activity.videoView.clickStartIcon();
        } else {
            activity.playVideoAt(activity.currentIndex, true);
        }
    }
}
