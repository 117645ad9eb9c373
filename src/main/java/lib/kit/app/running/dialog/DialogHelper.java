/*
 * Extends the app's CustomDialog so its builder also carries an outside-touch flag. That flag is
 * applied together with the cancelable flag while the dialog is built, and both create and build
 * return this subclass.
 */
package lib.kit.app.running.dialog;

import android.content.Context;

import app.core.framework.dialog.CustomDialog;

/**
 * The app's confirm dialog as the sport pages build it; canceledOnTouchOutside is applied too.
 */
public class DialogHelper extends CustomDialog {
    public DialogHelper(DialogBuilder builder) {
        super(builder);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class DialogBuilder extends CustomDialog.Builder {
        /**
         * Defaults to true, so callers that never set it get dismissal on an outside tap.
         */
        public boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            super(context);
        }

        @Override
        public DialogHelper create() {
            return new DialogHelper(this);
        }

        @Override
        public DialogHelper build() {
            return create();
        }
    }
}
