/*
 * Keeps at most one loading dialog in a static field: each show first dismisses the current one,
 * then, unless the activity is finishing, builds a new one with optional text and stores it.
 */
package app.core.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.smarthealth.R;

/**
 * One loading spinner at a time, over the screen that asked for it.
 */
public class LoadingDialog {
    public static Dialog dialog;

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, String text, boolean cancelable) {
        dismiss();
        // The old dialog is already gone by this point, so a finishing activity is left with no
        // spinner.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog d = new Dialog(context, R.style.common_dialog);
        d.setContentView(R.layout.common_loading);
        TextView textView = d.findViewById(R.id.text_content);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        d.setCancelable(cancelable);
        d.show();
        dialog = d;
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public static void hide() {
        dismiss();
    }
}
