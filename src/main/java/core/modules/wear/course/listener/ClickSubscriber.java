/*
 * On a click on the cover, hides the cover image and starts playback through the video view's
 * start icon.
 */
package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The cover over the player: it goes and the video starts.
 */
public class ClickSubscriber implements Consumer<Object> {
    public final CourseDetailActivity activity;

    public ClickSubscriber(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // INVISIBLE keeps the cover's space, so the layout does not shift when the video starts.
        activity.coverImage.setVisibility(View.INVISIBLE);
        activity.videoView.clickStartIcon();
    }
}
