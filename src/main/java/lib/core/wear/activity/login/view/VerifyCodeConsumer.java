/*
 * A non-200 answer only toasts the server's message. A 200 answer hides the resend link behind a
 * one-second ticking label, and the link returns when the timer finishes.
 */
package lib.core.wear.activity.login.view;

import android.os.CountDownTimer;
import android.view.View;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.login.view.VerifyCodeActivity;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;

/**
 * A code was sent: the resend link waits out a 60 s countdown. A refusal shows the server's
 * message.
 */
public class VerifyCodeConsumer implements Consumer<HttpResponse<Object>> {
    public static final int COUNTDOWN_SECONDS = 60;
    public final VerifyCodeActivity activity;

    public VerifyCodeConsumer(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<Object> response) {
        if (response.getCode() != 200) {
            ScreenUtils.showToast(activity, response.getMsg(), 0);
            return;
        }
        startCountdown(activity);
    }

    /**
     * Static so the voice-code path can reuse it. The activity's previous timer is cancelled
     * first, so a second request does not leave an older timer writing to the same label.
     */
    public static void startCountdown(VerifyCodeActivity activity) {
        activity.cancelCountDown();
        activity.resendView.setVisibility(View.GONE);
        activity.countdownView.setVisibility(View.VISIBLE);
        // 60 * 1000L gives 60 000 ms in long arithmetic, with a tick every 1000 ms.
        activity.countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so the first tick shows 60 rather than 59. For
                // example, 59 990 ms left gives (59 990 + 999) / 1000 = 60.
                activity.countdownView.setText(String.format(activity.getString(R.string.er), (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                activity.countdownView.setVisibility(View.GONE);
                activity.resendView.setVisibility(View.VISIBLE);
            }
        }.start();
    }
}
