package lib.core.wear.activity.login.view;

import android.view.View;

import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * The code request didn't reach the server: the user may ask again at once.
 */
public class VerifyCodeErrorConsumer implements Consumer<Throwable> {
    public final VerifyCodeActivity activity;

    public VerifyCodeErrorConsumer(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        ScreenUtils.showToast(activity, "网络异常，请稍后重试", 0);
        activity.countdownView.setVisibility(View.GONE);
        activity.resendView.setVisibility(View.VISIBLE);
    }
}
