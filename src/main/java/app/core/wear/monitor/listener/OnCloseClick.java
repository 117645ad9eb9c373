/*
 * Finishes the fragment's whole host activity when the close icon is tapped, not only the
 * fragment.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The close icon: leaves the page.
 */
public class OnCloseClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnCloseClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
