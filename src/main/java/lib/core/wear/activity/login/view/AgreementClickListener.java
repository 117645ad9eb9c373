/*
 * Opens the AGREEMENT page, titled with R.string.rr, through DocumentClickListener.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.PrivacyActivity;
import com.fuyunhealth.guard.R;

public class AgreementClickListener extends DocumentClickListener {
    public AgreementClickListener(PrivacyActivity activity) {
        super(activity, AGREEMENT, R.string.rr);
    }
}
