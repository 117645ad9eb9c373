/*
 * Confirm dialog built through its nested builder. The builder's create makes a DialogHelper and
 * copies the builder's cancelable flag onto it.
 */
package g.k.c.c0.p;

import android.content.Context;

import app.core.framework.dialog.CustomDialog;

/**
 * The app's confirm dialog as the BLE pairing page builds it.
 */
public class DialogHelper extends CustomDialog {
    public DialogHelper(Builder builder) {
        super(builder);
    }

    public static class DialogBuilder extends CustomDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }

        /**
         * Returns the builder itself so calls can be chained.
         */
        public DialogBuilder message(String text) {
            setMessage(text);
            return this;
        }

        @Override
        public DialogHelper create() {
            DialogHelper dialog = new DialogHelper(this);
            // Applied after construction, so a back press or an outside tap follows the builder's
            // cancelable setting.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
