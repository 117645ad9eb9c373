/*
 * Dismisses its TipDialog on a click, the same action as DialogActionListener but attached to the
 * close control.
 */
package app.shared.watch.call.dialog;

import android.view.View;

/**
 * Closes the tip.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final TipDialog dialog;

    public DialogCloseListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
