/*
 * Dismisses the TipDialog it holds when the button is tapped; the clicked view is not read.
 */
package app.shared.watch.call.dialog;

import android.view.View;

/**
 * The tip's button: understood, closes it.
 */
public class DialogActionListener implements View.OnClickListener {
    public final TipDialog dialog;

    public DialogActionListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
