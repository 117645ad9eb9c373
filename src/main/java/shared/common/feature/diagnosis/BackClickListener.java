package shared.common.feature.diagnosis;

import android.view.View;

import com.dalbevio.smartwear.diagnosis.AllCityActivity;

/**
 * The back arrow of the city list: leaves it without a city.
 */
public class BackClickListener implements View.OnClickListener {
    public final AllCityActivity activity;

    public BackClickListener(AllCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
