package lib.platform.wear.login.onekey;

import android.view.View;

import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

import app.core.feature.launch.login.LoginManager;

/**
 * The auth page's "other number" link: SMS login opens over the auth page.
 */
public class CustomClickListener implements View.OnClickListener {
    public final OneKeyLoginHelper helper;

    public CustomClickListener(OneKeyLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        LoginManager.toSmsLogin(v.getContext());
    }
}
