package base.app.module.course.detail;

import com.dalbevio.framework.ijk.FsVideoView2;
import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

/**
 * Lets the course player tell its page about starting away from Wi-Fi (the player reads the page
 * from here).
 */
public class CourseWifiHintListener implements FsVideoView2.OnShowWifiHintListener {
    public final CourseDetailActivity activity;

    public CourseWifiHintListener(CourseDetailActivity activity) {
        this.activity = activity;
    }
}
