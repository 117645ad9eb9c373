/*
 * Passes the login screen, the POLICY constant and string resource R.string.rq to
 * DocumentClickListener, and inherits its click handling unchanged.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.LoginActivity;
import com.fuyunhealth.guard.R;

public class LoginPolicyClickListener extends DocumentClickListener {
    public LoginPolicyClickListener(LoginActivity activity) {
        super(activity, POLICY, R.string.rq);
    }
}
