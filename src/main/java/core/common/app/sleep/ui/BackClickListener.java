package core.common.app.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;

public class BackClickListener implements View.OnClickListener {
    public final AsmrWhiteNoiseActivity activity;

    public BackClickListener(AsmrWhiteNoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
