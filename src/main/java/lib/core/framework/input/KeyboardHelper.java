/*
 * Hides the keyboard through the token of the focused view's window, and shows it for a given view
 * after first giving that view focus.
 */
package lib.core.framework.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardHelper {
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // getCurrentFocus() can be null, so the decor view's token stands in, and the window
            // still gets the hide request.
            imm.hideSoftInputFromWindow((focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        // The view takes focus first, because the input method shows its keyboard for the view
        // that receives input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
