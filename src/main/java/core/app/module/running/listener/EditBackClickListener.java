package core.app.module.running.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

/**
 * The back button of the person info page: closes it unsaved.
 */
public class EditBackClickListener implements View.OnClickListener {
    public final EditRunningInfoActivity activity;

    public EditBackClickListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
