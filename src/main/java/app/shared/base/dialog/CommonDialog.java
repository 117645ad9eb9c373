/*
 * Extends the framework dialog builder with a single positive-button setter and a gravity for the
 * message text. Gravity is applied when the dialog shows, so any value set before then takes
 * effect; the default is centred.
 */
package app.shared.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.dalbevio.smarthealth.R;

import app.core.framework.dialog.CustomDialog;

/**
 * A message with one button, over the app's confirm dialog.
 */
public class CommonDialog {
    public static class Builder extends CustomDialog.Builder {
        /** Gravity of the message text. */
        public int gravity = Gravity.CENTER;

        public Builder(Context context) {
            super(context);
        }

        public Builder setButton(int resId, DialogInterface.OnClickListener listener) {
            setPositiveButton(resId, listener);
            return this;
        }

        @Override
        public CustomDialog create() {
            CustomDialog dialog = super.create();
            // This replaces any show listener set earlier on the dialog. The cast expects the
            // layout's text_content view to be a TextView.
            dialog.setOnShowListener(d -> ((TextView) dialog.findViewById(R.id.text_content)).setGravity(gravity));
            return dialog;
        }
    }
}
