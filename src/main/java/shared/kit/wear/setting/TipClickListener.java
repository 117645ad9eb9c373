/*
 * Each click builds and shows a new dialog on the held activity, with the keep-alive tip title,
 * message and confirm label.
 */
package shared.kit.wear.setting;

import android.app.Activity;
import android.view.View;

import com.fuyunhealth.guard.R;

import app.core.framework.dialog.CustomDialog;

/**
 * Explains why the app needs to keep running in the background.
 */
public class TipClickListener implements View.OnClickListener {
    public final Activity activity;

    public TipClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.keep_alive_tip_title);
        builder.setMessage(R.string.keep_alive_tip);
        // The confirm label is set as an already resolved string, while the title and message go
        // in as resource ids.
        builder.positiveText = activity.getString(R.string.keep_alive_tip_ok);
        builder.build().show();
    }
}
