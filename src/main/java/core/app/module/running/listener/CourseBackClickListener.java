package core.app.module.running.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.CourseMoreActivity;

/**
 * The back button of the course list: closes it.
 */
public class CourseBackClickListener implements View.OnClickListener {
    public final CourseMoreActivity activity;

    public CourseBackClickListener(CourseMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
