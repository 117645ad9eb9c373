package app.shared.watch.call.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The call page's tip dialog; the page sets its content.
 */
public class TipDialog extends Dialog {
    public TipDialog(Context context, int theme) {
        super(context, theme);
    }
}
