package lib.core.wear.activity.login.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalbevio.smartwear.activity.login.view.LoginActivity;

/**
 * The login button looks active once a whole number (11 digits) is typed; it stays clickable so
 * that a short number hears why it is refused.
 */
public class PhoneTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginButton.setAlpha(s.length() == 11 ? 1f : 0.5f);
    }
}
