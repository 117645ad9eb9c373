package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;

public class StarBackClickListener implements View.OnClickListener {
    public final AsmrStarActivity activity;

    public StarBackClickListener(AsmrStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
