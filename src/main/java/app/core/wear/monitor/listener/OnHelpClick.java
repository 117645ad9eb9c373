package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Help for a watch without the feature: how to bind a watch that has it.
 */
public class OnHelpClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnHelpClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadAppIndex();
    }
}
