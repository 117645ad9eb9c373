package app.core.wear.diagnosis;

import android.view.View;

import com.dalbevio.smartwear.diagnosis.LocationActivity;

/**
 * The back arrow of the location page: leaves it as the back key does.
 */
public class LocationBackClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    public LocationBackClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
