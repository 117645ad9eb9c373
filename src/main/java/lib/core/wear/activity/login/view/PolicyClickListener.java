/*
 * Binds DocumentClickListener to the PrivacyActivity with the POLICY constant and R.string.rq, the
 * same pairing the login screen's policy link uses.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.PrivacyActivity;
import com.fuyunhealth.guard.R;

public class PolicyClickListener extends DocumentClickListener {
    public PolicyClickListener(PrivacyActivity activity) {
        super(activity, POLICY, R.string.rq);
    }
}
