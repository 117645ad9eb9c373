package app.core.wear.monitor.activity;

import com.dalbevio.framework.widget.FsLayout;
import com.dalbevio.smartwear.monitor.activity.TelSmsSettingActivity;

/**
 * Makes a press on the call/SMS page's search box open the contact search.
 */
public class SearchContactsInterceptor implements FsLayout.TouchInterceptor {
    public final TelSmsSettingActivity activity;
    public final FsLayout layout;

    public SearchContactsInterceptor(TelSmsSettingActivity activity, FsLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
}
