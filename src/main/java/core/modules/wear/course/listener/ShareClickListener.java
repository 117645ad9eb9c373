package core.modules.wear.course.listener;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The share text: opens the share popup for the selected video's page link.
 */
public class ShareClickListener implements Consumer<Object> {
    public final CourseDetailActivity activity;

    public ShareClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        activity.sharePopup.show(activity.shareView);
    }
}
