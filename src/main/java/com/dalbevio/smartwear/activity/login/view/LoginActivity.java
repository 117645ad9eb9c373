/*
 * Collects a phone number for one-time-code login and, once the agreement box is ticked and the
 * number passes validation, opens VerifyCodeActivity for result with the number and any forwarded
 * skip URL. Whether the close button and the one-key link are visible depends on OneKeyLoginHelper
 * being initialized, and that is read once at creation. Every click lands in onClick, which drops
 * fast repeated taps on the same view id and then branches on the id. A number saved earlier under
 * "otp_tel" is preloaded into the input.
 */
package com.dalbevio.smartwear.activity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.FsLayout;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import lib.core.framework.util.ClickUtils;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import lib.core.wear.activity.login.view.LoginAgreementClickListener;
import lib.core.wear.activity.login.view.LoginPolicyClickListener;
import lib.core.wear.activity.login.view.PhoneFocusRunnable;
import lib.core.wear.activity.login.view.PhoneTextWatcher;

import java.util.regex.Pattern;

/**
 * Registered with ARouter under this path, so other screens can open it by path rather than by
 * class.
 */
@Route(path = "/login/otp")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are assigned in onCreate, and onClick later reads the checkbox state and the typed
     * number from them.
     */
    public FsLayout loginButton;
    public FsEditText phoneInput;
    public CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.b3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read only once, so if the helper becomes initialized later, the close and
        // one-key views keep the visibility set here.
        final boolean oneKeyToOtpReady = OneKeyLoginHelper.getInstance().initialized;

        ImageView closeView = findViewById(R.id.di);
        if (oneKeyToOtpReady) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so neighbouring
            // views do not shift.
            closeView.setVisibility(View.INVISIBLE);
        }
        closeView.setOnClickListener(this);
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        // The top margin is 12dp plus the status bar height, so the close button sits below the
        // status bar. For example, density 3.0 and a 72px status bar give 36 + 72 = 108px, and the
        // int cast truncates any fraction.
        closeParams.topMargin = (int) (ScreenUtils.getDensity() * 12.0F + statusBarHeight);

        loginButton = findViewById(R.id.fc);
        loginButton.setOnClickListener(this);


        phoneInput = findViewById(R.id.lj);
        phoneInput.requestFocus();
        // Input is capped at 11 characters, so the ">= 11" length check in onClick can only pass
        // at exactly 11.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        // The returned value is discarded, and the next line reaches the preferences through the
        // static instance field instead.
        PreferenceHelper.getInstance();
        // With the empty default, nothing is preloaded when no number has been stored.
        String lastTel = PreferenceHelper.instance.storage.preferences.getString("otp_tel", "");
        if (!TextUtils.isEmpty(lastTel)) {
            phoneInput.setText(lastTel);
        }
        // The runnable goes onto the view's message queue 200 ms later, so it runs after onCreate
        // has returned.
        phoneInput.postDelayed(new PhoneFocusRunnable(this), 200L);

        agreeCheckBox = findViewById(R.id.g0);

        FsTextView privacyContainer = findViewById(R.id.a1w);
        int textColor = getResources().getColor(R.color.b9);
        // Each title is wrapped in book-title brackets and becomes its own clickable span with a
        // separate listener. Plain text between the spans joins them.
        String userAgreement = "《" + getResources().getString(R.string.rr) + "》";
        String privacyPolicy = "《" + getResources().getString(R.string.rq) + "》";
        privacyContainer.appendClickableText(userAgreement, textColor, false, new LoginAgreementClickListener(this));
        privacyContainer.append("和");
        privacyContainer.appendClickableText(privacyPolicy, textColor, false, new LoginPolicyClickListener(this));
        privacyContainer.append(" ");

        FsTextView oneKeyView = findViewById(R.id.f9);
        if (oneKeyToOtpReady) {
            oneKeyView.setVisibility(View.VISIBLE);
        } else {
            oneKeyView.setVisibility(View.INVISIBLE);
        }
        // Clicks on the one-key link are routed to this activity, so they arrive in onClick under
        // its view id.
        oneKeyView.setCustomizeClickListener(this);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base handler gets the first chance. Only when it declines does this screen finish
        // with a slide-out to the right. True is returned either way, so the key counts as
        // consumed.
        if (!super.handleBackPressed(event)) {
            finish();
            // runOnUiThread runs the action at once when already on the UI thread, so the exit
            // animation replaces the default one for this finish.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls in onClick see the newest
        // extras, such as the skip URL.
        setIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. A press on empty space hides the
        // soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this, getWindow().getDecorView());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Repeated-tap filtering is tracked per view id, so a fast tap on a different view still
        // gets through.
        if (ClickUtils.isFastDoubleClick(vId)) {
            return;
        }
        if (vId == R.id.di) {
            // The close button takes the same path as the back key, including the right slide-out.
            handleBackPressed(null);
        } else if (vId == R.id.f9) {
            finish();
            // The one-key link closes this screen with a bottom slide-out and does not release the
            // helper, unlike a successful submit.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        } else if (vId == R.id.fc) {
            // Zero means no toast. Either branch below may set a message, and it is shown only
            // when the value is greater than zero.
            int alertResId = 0;
            // The agreement is checked first, and an unticked box gets its own message without the
            // number being validated.
            if (!agreeCheckBox.isChecked()) {
                alertResId = R.string.fx;
            } else {
                String tel = phoneInput.getText().toString();
                boolean lengthLegal = !TextUtils.isEmpty(tel) && tel.length() >= 11;
                boolean telLegal = false;
                try {
                    // Numbers with the 11010086 prefix are accepted besides regular mobile numbers
                    String regexVirtual = "^(11010086)\\d{3}$";
                    // For example, "11010086123" matches the prefix pattern, and "13912345678"
                    // fails it but matches "1 followed by ten digits". "23912345678" matches
                    // neither, so the invalid-number message is shown. If an exception is thrown,
                    // telLegal stays false.
                    telLegal = Pattern.compile(regexVirtual).matcher(tel).matches() ?
                            true : Pattern.compile("^1\\d{10}$")
                            .matcher(tel).matches();
                } catch (Exception e) {
                }
                boolean legal = lengthLegal && telLegal;
                if (legal) {
                    // The one-key helper is released before moving on to code verification.
                    OneKeyLoginHelper.getInstance().release();
                    Intent intent = new Intent(this, VerifyCodeActivity.class);
                    intent.putExtra("tel", tel);
                    // The skip URL from this screen's own intent is forwarded only when it is
                    // present and non-empty.
                    if (getIntent().getExtras() != null) {
                        String skipUrl = getIntent().getExtras().getString("router_login_skip_url");
                        if (!TextUtils.isEmpty(skipUrl)) {
                            intent.putExtra("router_login_skip_url", skipUrl);
                        }
                    }
                    // The screen is started for result with request code 0, and this screen stays
                    // on the back stack underneath.
                    AppSettingsNavigator.startActivityForResult(this, intent, 0);
                } else {
                    alertResId = R.string.g2;
                }
            }
            if (alertResId > 0) {
                // A duration argument of 0 is passed along with the resolved message text.
                ScreenUtils.showToast(this, getResources().getString(alertResId), 0);
            }
        }
    }
}
