package core.modules.wear.course.listener;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;

import base.app.module.course.detail.CourseWifiHintListener;

/**
 * The player page's answer to a start away from Wi-Fi (the player reads the page from it).
 */
public class WifiHintListener extends CourseWifiHintListener {
    public WifiHintListener(CourseDetailActivity activity) {
        super(activity);
    }
}
