/*
 * Button of the leave dialog: finishes the eSIM link page whichever button index it gets.
 */
package core.shared.app.esim;

import android.content.DialogInterface;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * Confirms leaving the eSIM setup.
 */
public class FinishClickListener implements DialogInterface.OnClickListener {
    public final ESimBleActivity activity;

    public FinishClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
