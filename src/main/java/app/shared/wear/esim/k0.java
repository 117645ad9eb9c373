package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimGuideActivity;
import com.dalbevio.smartwear.esim.ESimSdk;

/**
 * The CMCC guide's first button: with the user's consent, opens the operator's app to order eSIM.
 */
public class k0 implements View.OnClickListener {
    public final ESimGuideActivity activity;

    public k0(ESimGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ESimSdk.getInstance().openOperatorApp(activity, "CMCC");
    }
}
