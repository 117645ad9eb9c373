/*
 * Handles confirmation of turning off the last mail app. It disables the app, updates its toggle
 * icon, takes its package out of the shared enabled list, hides the keyword tags and recomputes
 * the status.
 */
package app.base.wear.monitor.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import com.dalbevio.smartwear.monitor.model.NotifyApp;
import java.util.List;

/**
 * Confirmed: turns off the last mail app.
 */
public class DisableAppListener implements DialogInterface.OnClickListener {
    public final EmailSettingActivity activity;
    public final NotifyApp notifyApp;
    public final ImageView toggle;
    /**
     * A list owned elsewhere and changed here in place, so the caller sees the removal.
     */
    public final List<String> enabledApps;
    public final String packageName;

    public DisableAppListener(EmailSettingActivity activity, NotifyApp notifyApp, ImageView toggle, List<String> enabledApps, String packageName) {
        this.activity = activity;
        this.notifyApp = notifyApp;
        this.toggle = toggle;
        this.enabledApps = enabledApps;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The last mail app goes: nothing is forwarded any more, so the keywords are hidden.
        notifyApp.setEnabled(false);
        activity.appRecyclerView.setEnabledIcon(toggle, false);
        // Removes the first entry equal to the package name; when there is none, the list is left
        // unchanged.
        enabledApps.remove(packageName);
        activity.showFilterTags(false);
        // Runs after the removal so that the status reflects the updated list.
        activity.updateStatusFromSelection();
    }
}
