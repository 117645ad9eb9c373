/*
 * Uses only the first wheel's index, looks up that entry in heights, and shows it with cm
 * appended.
 */
package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

import java.util.List;

/**
 * The chosen height, shown in cm.
 */
public class HeightOptionsListener implements OnOptionsSelectListener {
    public final EditRunningInfoActivity activity;
    public final List<String> heights;

    public HeightOptionsListener(EditRunningInfoActivity activity, List<String> heights) {
        this.activity = activity;
        this.heights = heights;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // If heights starts with "100", index 0 shows "100cm". An index past the end of the list
        // throws.
        activity.heightText.setText(heights.get(options1) + "cm");
    }
}
