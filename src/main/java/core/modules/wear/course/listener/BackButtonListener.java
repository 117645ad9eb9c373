package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

/**
 * The back button of the player page: leaves fullscreen first, else the page.
 */
public class BackButtonListener implements View.OnClickListener {
    public final CourseDetailActivity activity;

    public BackButtonListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
