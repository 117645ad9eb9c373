/*
 * Gives DocumentClickListener the PrivacyActivity, the POLICY constant and R.string.rq; it adds no
 * click behaviour of its own.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.PrivacyActivity;
import com.fuyunhealth.guard.R;

public class UpdatedPolicyClickListener extends DocumentClickListener {
    public UpdatedPolicyClickListener(PrivacyActivity activity) {
        super(activity, POLICY, R.string.rq);
    }
}
