/*
 * The SDK's result is routed to the app's LoginCallback. Code 1000 counts as success and its
 * message is handed over as the token; any other code goes to onFailure with both the code and the
 * message.
 */
package lib.platform.wear.login.onekey;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

/**
 * The one-key SDK's login result, handed to the app's callback: the token on success.
 */
public class LoginResultListener implements OneKeyLoginListener {
    public static final int CODE_SUCCESS = 1000;
    public final OneKeyLoginHelper helper;
    public final OneKeyLoginHelper.LoginCallback callback;

    public LoginResultListener(OneKeyLoginHelper helper, OneKeyLoginHelper.LoginCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(int code, String message) {
        // Without a callback, the result is dropped and neither branch runs.
        if (callback == null) {
            return;
        }
        if (code == CODE_SUCCESS) {
            callback.onSuccess(message);
        } else {
            callback.onFailure(code, message);
        }
    }
}
