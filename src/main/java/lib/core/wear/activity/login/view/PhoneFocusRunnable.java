package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.LoginActivity;

import lib.core.framework.input.KeyboardHelper;

/**
 * Puts the cursor after the number and brings up the keyboard.
 */
public class PhoneFocusRunnable implements Runnable {
    public final LoginActivity activity;

    public PhoneFocusRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.phoneInput.setSelection(activity.phoneInput.getText().length());
        KeyboardHelper.showSoftInput(activity.phoneInput);
    }
}
