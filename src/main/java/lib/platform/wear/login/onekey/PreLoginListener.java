package lib.platform.wear.login.onekey;

import com.chuanglan.shanyan_sdk.listener.AuthPageListener;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

import app.core.feature.launch.login.LoginManager;
import app.core.framework.stack.ActivityStack;

/**
 * Whether the one-key auth page opened. When it can't, one-key login is no longer offered and
 * the user signs in by SMS instead.
 */
public class PreLoginListener implements AuthPageListener {
    public static final int CODE_OPENED = 1000;
    public final OneKeyLoginHelper helper;

    public PreLoginListener(OneKeyLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAuthPageResult(int code, String message) {
        if (code == CODE_OPENED) {
            return;
        }
        helper.updateInitStatus(OneKeyLoginHelper.OneKeyInitStatus.FAILED);
        LoginManager.toSmsLogin(ActivityStack.getTopActivity() != null ? ActivityStack.getTopActivity() : helper.context);
    }
}
