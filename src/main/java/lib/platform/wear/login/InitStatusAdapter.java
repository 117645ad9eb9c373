package lib.platform.wear.login;

import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

/**
 * Keeps OneKeyLoginHelper.initialized in step with the one-key SDK's state: one-key login is
 * offered only once the SDK started up.
 */
public class InitStatusAdapter implements OneKeyLoginHelper.InitStatusListener {
    public final OneKeyLoginHelper helper;

    public InitStatusAdapter(OneKeyLoginHelper helper) {
        this.helper = helper;
    }

    public void onStatusChanged(OneKeyLoginHelper.OneKeyInitStatus oldStatus, OneKeyLoginHelper.OneKeyInitStatus newStatus) {
        helper.initialized = newStatus == OneKeyLoginHelper.OneKeyInitStatus.SUCCEED;
    }
}
