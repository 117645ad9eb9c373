package lib.core.wear.activity.login.view;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * A voice code is on its way (the server calls the number): the resend countdown starts again.
 */
public class VoiceCodeConsumer implements Consumer<HttpResponse<Object>> {
    public final VerifyCodeActivity activity;

    public VoiceCodeConsumer(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<Object> response) {
        if (response.getCode() != 200) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        ScreenUtils.showToast(activity, "语音验证码已发送，请注意接听来电", 0);
        VerifyCodeConsumer.startCountdown(activity);
    }
}
