/*
 * Opens ModifyCardActivity to change the card's background. It passes the record, the shown page
 * index, the photos, the totals and the map and kilometre visibility flags as extras.
 */
package app.core.sport.running.activity;

import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.running.activity.ModifyCardActivity;
import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;

/**
 * "更换背景": the card's background is chosen on the card screen, which answers with the photos.
 */
public class PhotoClickListener implements View.OnClickListener {
    public final ShareShortRecordActivity activity;

    public PhotoClickListener(ShareShortRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without background photos the tap does nothing.
        if (activity.photoModel == null) {
            return;
        }
        Intent intent = new Intent(activity, ModifyCardActivity.class);
        intent.putExtra("model", activity.recordModel);
        intent.putExtra("page_index", activity.viewPager.getCurrentItem());
        intent.putExtra("photo_model", activity.photoModel);
        intent.putExtra("summary_model", activity.summaryModel);
        intent.putExtra("is_map_visible", activity.isMapVisible);
        intent.putExtra("is_km_visible", activity.isKmVisible);
        // The request code 300 is what the activity's result callback must match to tell this
        // screen's answer apart from others.
        activity.startActivityForResult(intent, 300);
    }
}
