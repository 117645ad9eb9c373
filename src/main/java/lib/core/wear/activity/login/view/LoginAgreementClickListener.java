/*
 * Passes the login screen, the AGREEMENT constant and string resource R.string.rr to
 * DocumentClickListener, whose click handling it inherits unchanged.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.LoginActivity;
import com.fuyunhealth.guard.R;

public class LoginAgreementClickListener extends DocumentClickListener {
    public LoginAgreementClickListener(LoginActivity activity) {
        super(activity, AGREEMENT, R.string.rr);
    }
}
