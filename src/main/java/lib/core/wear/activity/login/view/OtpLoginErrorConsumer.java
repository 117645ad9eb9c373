/*
 * Handles a code-login request that failed before any server answer by showing a fixed "network
 * error, please try again later" toast. The typed code and the countdown are left as they are.
 */
package lib.core.wear.activity.login.view;

import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

public class OtpLoginErrorConsumer implements Consumer<Throwable> {
    public final VerifyCodeActivity activity;

    public OtpLoginErrorConsumer(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        ScreenUtils.showToast(activity, "网络异常，请稍后重试", 0);
    }
}
