/*
 * Handles a tap on a row of found watches by setting the page's scanState and redrawing. The
 * tapped position is not read.
 */
package app.shared.wear.esim;

import android.view.View;
import android.widget.AdapterView;

import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * A row of the watch found: selects it for Connect.
 */
public class w implements AdapterView.OnItemClickListener {
    public final ESimBleSearchActivity activity;

    public w(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // updateView reads state 4 here; r sets 1 or 3, and v sets 0.
        activity.scanState = 4;
        activity.updateView();
    }
}
