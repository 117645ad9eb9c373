/*
 * Opens the same watch alarm page whichever row of the alarm list is tapped: the view, the row's
 * data and its position are all ignored.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * A watch alarm: the watch's alarm page.
 */
public class H5AlarmItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AlarmSettingActivity activity;

    public H5AlarmItemClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        activity.openH5Alarm();
    }
}
