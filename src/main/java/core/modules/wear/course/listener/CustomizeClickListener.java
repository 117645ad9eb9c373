package core.modules.wear.course.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.CourseFragment;

/**
 * "刷新" in the course page's empty state: loads the course home again.
 */
public class CustomizeClickListener implements View.OnClickListener {
    public final CourseFragment fragment;

    public CustomizeClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadContent();
    }
}
