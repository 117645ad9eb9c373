/*
 * onSuccess sends the carrier token to OneKeyLoginApi, runs the call through RequestTransformer,
 * and passes the response to onLogin. A failed call shows its message as a toast. onLogin goes on
 * only for code 200 with data: it copies the mobile number, open user id and last login time into
 * an OtpLoginData, releases the helper, and then finishes the login with the pending skip URL.
 * onFailure sends the user to SMS login.
 */
package lib.core.wear.activity.login;

import android.app.Activity;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.api.OneKeyLoginApi;
import com.dalbevio.smartwear.api.entity.OneKeyLoginData;
import com.dalbevio.smartwear.api.entity.OtpLoginData;

import app.core.base.util.ScreenUtils;
import app.core.feature.launch.login.LoginManager;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.stack.ActivityStack;
import lib.core.wear.network.RequestTransformer;

/**
 * The one-key login's result: the carrier token is exchanged with the backend (user/oneKeyLogin)
 * for a session; when one-key login fails the user signs in by SMS.
 */
public class OneKeyLoginCallback implements OneKeyLoginHelper.LoginCallback {

    @Override
    public void onSuccess(String token) {
        // The top activity is read once, so the request, the toast and the login all use the same
        // screen.
        Activity activity = ActivityStack.getTopActivity();
        Request request = Request.builder(OneKeyLoginApi.class).param("token", token).build();
        // String.valueOf turns a null error message into the text "null" rather than failing.
        AppSettingsNavigator.<OneKeyLoginData>execute(request)
                .compose(new RequestTransformer<>(activity, request))
                .subscribe(response -> onLogin(activity, response),
                        error -> ScreenUtils.showToast(activity, String.valueOf(error.getMessage()), 0));
    }

    static void onLogin(Activity activity, HttpResponse<OneKeyLoginData> response) {
        // Any other code, or a missing body, shows the server's message and stops before the login
        // state is touched.
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        OtpLoginData user = new OtpLoginData();
        user.setMobileNo(response.getData().getMobileNo());
        user.setOpenUserId(response.getData().getOpenUserId());
        user.setLastLoginTime(response.getData().getLastLoginTime());
        OneKeyLoginHelper.getInstance().release();
        LoginManager.onLoginSuccess(activity, user, LoginManager.pendingSkipUrl);
    }

    @Override
    public void onFailure(int code, String msg) {
        // code and msg are not used here; every one-key failure falls back to SMS login.
        LoginManager.toSmsLogin(ActivityStack.getTopActivity());
    }
}
