/*
 * Opens the settings page for a tapped monitored app. The page is chosen by the app's package
 * name: alarm, email, and phone or sms share one page, and every other name gets the generic
 * notify-app page. The chosen app goes in as an intent extra.
 */
package app.core.wear.monitor.listener;

import android.content.Intent;
import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;
import com.dalbevio.smartwear.monitor.activity.TelSmsSettingActivity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.framework.AppSettingsNavigator;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * A monitored app: its reminder settings (alarms, mail, calls and messages, or the app's own).
 */
public class OnAppItemClick implements BaseRecyclerView.OnItemClickListener {
    public final MonitorFragment fragment;

    public OnAppItemClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The list must hold MonitorApp items; any other type throws ClassCastException here.
        MonitorApp app = (MonitorApp) data;
        Class<?> page;
        switch (app.getPackageName()) {
            case "alarm":
                page = AlarmSettingActivity.class;
                break;
            case "email":
                page = EmailSettingActivity.class;
                break;
            case "phone":
            case "sms":
                page = TelSmsSettingActivity.class;
                break;
            // Any package that is not one of the four built-in keys, such as a real installed app,
            // falls through to the generic page.
            default:
                page = NotifyAppActivity.class;
                break;
        }
        Intent intent = new Intent(fragment.activity, page);
        // The receiving page looks up the app under the key "monitorApp", so the key must match on
        // both sides.
        intent.putExtra("monitorApp", app);
        // The 1 is the request code handed to the navigator with this launch.
        AppSettingsNavigator.startActivity(fragment.activity, intent, 1);
    }
}
