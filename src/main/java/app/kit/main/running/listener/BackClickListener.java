package app.kit.main.running.listener;

import android.view.View;

import com.dalbevio.smartwear.running.activity.ModifyCardActivity;

/**
 * The back button of the card background screen: closes it without a change.
 */
public class BackClickListener implements View.OnClickListener {
    public final ModifyCardActivity activity;

    public BackClickListener(ModifyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
