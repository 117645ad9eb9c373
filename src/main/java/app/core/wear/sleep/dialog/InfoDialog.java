package app.core.wear.sleep.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.fuyunhealth.guard.R;

/**
 * What the sleep sounds are and how the player's buttons work.
 */
public class InfoDialog {
    public final AlertDialog dialog;

    public InfoDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.asmr_info_title)
                .setMessage(R.string.asmr_info)
                .setPositiveButton(R.string.asmr_ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
