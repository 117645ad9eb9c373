/*
 * Clears the screen's play list dialog reference when the dialog closes, so
 * PlayListItemClickListener does not dismiss a dialog that is already closed.
 */
package app.core.wear.sleep.activity;

import android.content.DialogInterface;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;

public class PlayListDismissListener implements DialogInterface.OnDismissListener {
    public final AsmrPlayActivity activity;

    public PlayListDismissListener(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.playListDialog = null;
    }
}
