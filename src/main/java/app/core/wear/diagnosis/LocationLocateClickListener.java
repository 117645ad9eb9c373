package app.core.wear.diagnosis;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

import app.core.base.util.ScreenUtils;

/**
 * The confirm button of the location page returns the chosen place to the page that opened it
 * (result 101, extra location_data), as WebViewActivity reads it.
 */
public class LocationLocateClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    public LocationLocateClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PoiItem place = activity.radioGroup.getCheckedPlace();
        if (place == null) {
            ScreenUtils.showToast(activity, "请选择地址", 0);
            return;
        }
        activity.setResult(101, new Intent().putExtra("location_data", place));
        activity.handleBackPressed(null);
    }
}
