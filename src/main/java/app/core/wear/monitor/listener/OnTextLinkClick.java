/*
 * Opens the watch settings page from the title link, but only after fragment.ensureDeviceBound()
 * returns true.
 */
package app.core.wear.monitor.listener;

import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorWatchSettingActivity;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The link in the title: the watch's vibrate and screen-on settings.
 */
public class OnTextLinkClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnTextLinkClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ensureDeviceBound()) {
            // This is a plain launch, with no request code, unlike the app settings pages.
            fragment.startActivity(new Intent(fragment.activity, MonitorWatchSettingActivity.class));
        }
    }
}
