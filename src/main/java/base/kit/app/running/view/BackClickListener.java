package base.kit.app.running.view;

import android.view.View;

import com.dalbevio.smartwear.running.activity.BaseRunningResultActivity;

/**
 * The back button of a result screen: closes it.
 */
public class BackClickListener implements View.OnClickListener {
    public final BaseRunningResultActivity activity;

    public BackClickListener(BaseRunningResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
