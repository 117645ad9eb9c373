/*
 * Takes the phone number from the "tel" extra, requests a code as soon as it opens, and lets the
 * user resend it, ask for a voice code, switch to one-key login, or submit the typed code for
 * login. Each network call is built with Request.builder, run through AppSettingsNavigator.execute
 * and RequestTransformer, and subscribed with consumer classes that receive this activity. The
 * countDownTimer field is not started anywhere in this class, but cancelCountDown stops and clears
 * it on back and on destroy. With no number, the activity finishes before any view setup.
 */
package com.dalbevio.smartwear.activity.login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsLayout;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.FsVCode;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.dalbevio.smartwear.api.GetVerifyCodeApi;
import com.dalbevio.smartwear.api.OtpLoginApi;
import com.dalbevio.smartwear.api.VoiceCodeApi;
import com.fuyunhealth.guard.R;

import io.reactivex.internal.functions.Functions;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import lib.core.framework.input.KeyboardHelper;
import lib.core.framework.input.VCodeFocusRunnable;
import lib.core.framework.util.ClickUtils;
import app.core.base.util.ScreenUtils;
import lib.core.wear.activity.login.OneKeyLoginCallback;
import lib.core.wear.activity.login.view.OtpLoginConsumer;
import lib.core.wear.activity.login.view.OtpLoginErrorConsumer;
import lib.core.wear.activity.login.view.VerifyCodeConsumer;
import lib.core.wear.activity.login.view.VerifyCodeErrorConsumer;
import lib.core.wear.activity.login.view.VoiceCodeConsumer;
import lib.core.wear.activity.login.view.VoiceCodeErrorConsumer;
import lib.core.wear.network.RequestTransformer;
import app.shared.wear.ui.login.code.VerifyCodeInputListener;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VerifyCodeActivity.class.getSimpleName();

    public FsTextView countdownView;
    public FsLayout submitButton;
    public FsTextView voiceCodeView;
    public FsTextView resendView;
    public FsVCode vCodeView;

    /**
     * This is set once in onCreate from the launch extra, and every request below sends it as
     * "mobileNo".
     */
    public String phoneNumber;

    /**
     * The field is null when no countdown is held, and cancelCountDown resets it to null after
     * cancelling.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            phoneNumber = intent.getStringExtra("tel");
        }
        // Returning right after finish skips all view setup and the initial code request when the
        // number is missing or empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }

        ImageView closeView = findViewById(R.id.di);
        closeView.setOnClickListener(this);
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeParams.topMargin = (int) (ScreenUtils.getDensity() * 12.0F + statusBarHeight);

        submitButton = findViewById(R.id.eb);
        submitButton.setOnClickListener(this);

        TextView phoneView = findViewById(R.id.a2p);
        // The number is masked for display. For example, "13912345678" becomes "139" + "****" +
        // "5678", giving "139****5678", because substring(7) keeps everything from index 7 on.
        String textContent = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        phoneView.setText(String.format(getResources().getString(R.string.s3), textContent));

        countdownView = findViewById(R.id.a0y);
        // The countdown label starts formatted with the value 60.
        countdownView.setText(String.format(getResources().getString(R.string.er), 60));

        vCodeView = findViewById(R.id.pf);
        vCodeView.listener = new VerifyCodeInputListener(this);
        vCodeView.codeInput.requestFocus();
        // This defers work on the code field by 200 ms, in the same way the login screen does for
        // its phone field.
        vCodeView.codeInput.postDelayed(new VCodeFocusRunnable(vCodeView), 200L);

        voiceCodeView = findViewById(R.id.a0z);
        voiceCodeView.setCustomizeClickListener(this);

        resendView = findViewById(R.id.a0x);
        resendView.setCustomizeClickListener(this);

        FsTextView oneKeyView = findViewById(R.id.f9);
        // One-key visibility is read only once at creation, just as on the login screen.
        if (OneKeyLoginHelper.getInstance().initialized) {
            oneKeyView.setVisibility(View.VISIBLE);
        } else {
            oneKeyView.setVisibility(View.INVISIBLE);
        }
        oneKeyView.setCustomizeClickListener(this);

        // The first code is requested immediately when the screen opens.
        requestVerifyCode();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            // The timer is cancelled before finishing, so it cannot tick against a finished
            // activity.
            cancelCountDown();
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    @SuppressLint("CheckResult")
    public final void requestVerifyCode() {
        Request.Builder builder = Request.builder(GetVerifyCodeApi.class);
        builder.param("mobileNo", phoneNumber);
        Request request = builder.build();
        AppSettingsNavigator.execute(request)
                .compose(new RequestTransformer(this, request))
                .subscribe(new VerifyCodeConsumer(this), new VerifyCodeErrorConsumer(this),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is also cancelled on the back path. The null check in cancelCountDown makes
        // the second call a no-op.
        cancelCountDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this, getWindow().getDecorView());
        }
        return super.onTouchEvent(event);
    }

    public final void cancelCountDown() {
        // Clearing the field after cancelling lets repeated calls pass harmlessly.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (ClickUtils.isFastDoubleClick(vId)) {
            return;
        }

        if (vId == R.id.di) {
            handleBackPressed(null);
        } else if (vId == R.id.a0x) {
            // Resending reuses the initial request method and adds no timer handling of its own.
            requestVerifyCode();
        } else if (vId == R.id.a0z) {
            Request.Builder builder = Request.builder(VoiceCodeApi.class);
            builder.param("mobileNo", phoneNumber);
            Request request = builder.build();
            AppSettingsNavigator.execute(request)
                    .compose(new RequestTransformer(this, request))
                    .subscribe(new VoiceCodeConsumer(this), VoiceCodeErrorConsumer.INSTANCE,
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else if (vId == R.id.eb) {
            // The keyboard is hidden before the login request is sent.
            KeyboardHelper.hideSoftInput(this);
            // The code is read from the view at the moment submit is tapped.
            String code = vCodeView.getVCode();
            Request.Builder builder = Request.builder(OtpLoginApi.class);
            builder.param("mobileNo", phoneNumber);
            builder.param("otpCode", code);
            // "os" is always sent as "1", while the OS version and model come from the platform's
            // Build fields.
            builder.param("os", "1");
            builder.param("osVersion", Build.VERSION.RELEASE);
            builder.param("model", Build.MODEL);
            Request request = builder.build();
            AppSettingsNavigator.execute(request)
                    .compose(new RequestTransformer(this, request))
                    .subscribe(new OtpLoginConsumer(this), new OtpLoginErrorConsumer(this),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else if (vId == R.id.f9) {
            // The one-key SDK is initialized with a new callback, and this activity stays open.
            OneKeyLoginHelper.getInstance().initSdk(new OneKeyLoginCallback());
        }
    }
}
