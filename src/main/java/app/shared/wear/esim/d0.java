package app.shared.wear.esim;

import android.content.DialogInterface;

/**
 * The button of the download page's error dialog: closes it.
 */
public class d0 implements DialogInterface.OnClickListener {
    public static final d0 a = new d0();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
