package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

/**
 * Closes the screen that hosts the sleep scene on its own.
 */
public class CloseClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public CloseClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
