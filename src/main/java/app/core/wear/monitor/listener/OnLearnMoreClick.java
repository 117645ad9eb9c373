/*
 * Opens the link dialog with the binding text that the binding-help response stored in
 * fragment.bindingInfo.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The learn-more link of the binding dialog.
 */
public class OnLearnMoreClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnLearnMoreClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLinkDialog(fragment.bindingInfo);
    }
}
