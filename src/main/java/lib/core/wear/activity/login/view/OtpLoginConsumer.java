package lib.core.wear.activity.login.view;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;
import com.dalbevio.smartwear.api.entity.OtpLoginData;

import app.core.base.util.ScreenUtils;
import app.core.feature.launch.login.LoginManager;
import app.core.framework.util.PreferenceHelper;
import io.reactivex.functions.Consumer;

/**
 * The server checked the code: on success the user is signed in, the number is kept for the next
 * login and the app goes on; otherwise its message shows and the code is cleared for another try.
 */
public class OtpLoginConsumer implements Consumer<HttpResponse<OtpLoginData>> {
    public final VerifyCodeActivity activity;

    public OtpLoginConsumer(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<OtpLoginData> response) {
        if (response.getCode() != 200 || response.getData() == null) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            activity.vCodeView.codeInput.setText("");
            return;
        }
        PreferenceHelper.getInstance().putString("otp_tel", activity.phoneNumber);
        LoginManager.onLoginSuccess(activity, response.getData(),
                activity.getIntent().getStringExtra(LoginManager.EXTRA_SKIP_URL));
    }
}
