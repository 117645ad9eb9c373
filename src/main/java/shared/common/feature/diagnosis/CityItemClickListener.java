package shared.common.feature.diagnosis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalbevio.smartwear.diagnosis.AllCityActivity;

/**
 * A city picked from the list goes back to the page that opened it: result 100, extra city.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    public final AllCityActivity activity;

    public CityItemClickListener(AllCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("city", activity.cities.get(position).getName());
        activity.setResult(100, intent);
        activity.handleBackPressed(null);
    }
}
