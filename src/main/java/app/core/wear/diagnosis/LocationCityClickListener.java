package app.core.wear.diagnosis;

import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.diagnosis.AllCityActivity;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

import app.core.framework.AppSettingsNavigator;

/**
 * The city of the location page opens the city list, with the city shown now on top; the chosen
 * city comes back to LocationActivity.onActivityResult.
 */
public class LocationCityClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    public LocationCityClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AllCityActivity.class);
        intent.putExtra("city", activity.cityText.getText().toString());
        AppSettingsNavigator.startFromBottom(activity, intent, LocationActivity.REQUEST_CODE);
    }
}
