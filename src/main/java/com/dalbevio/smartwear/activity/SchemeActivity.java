/*
 * Receives deep-link intents and passes the URL on. It always stores the URL in
 * SchemeManager.pendingUrl. If privacy has been accepted and a HomeActivity that is not finishing
 * is on the stack, the link is opened straight away, through LoginManager when logged in and
 * through SchemeManager otherwise. In all other cases it starts SplashActivity and leaves the
 * stored URL for HomeActivity.onCreate; every path finishes this activity.
 */
package com.dalbevio.smartwear.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.feature.launch.login.LoginManager;
import app.core.feature.privacy.PrivacyManager;
import app.core.feature.scheme.SchemeManager;
import app.core.framework.stack.ActivityStack;

public class SchemeActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SchemeManager manager = SchemeManager.getInstance();
        // Kept even when handled here, because HomeActivity.onCreate reads it later.
        manager.pendingUrl = getIntent().getDataString();
        if (!TextUtils.isEmpty(PrivacyManager.Holder.INSTANCE.getConfirmedTime())) {
            boolean home = false;
            // Looks for a live HomeActivity; finishing instances are skipped.
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                Activity activity = ActivityStack.activities.get(i);
                if (activity != null && activity.getClass().equals(HomeActivity.class) && !activity.isFinishing()) {
                    home = true;
                    break;
                }
            }
            if (home) {
                if (LoginManager.isLoggedIn()) {
                    LoginManager.openScheme(SchemeActivity.this);
                    finish();
                    return;
                } else {
                    SchemeManager.getInstance().handleScheme(this, getIntent().getDataString());
                    finish();
                    return;
                }
            }
        }
        // Reached when privacy is not yet accepted or no home screen is running.
        startActivity(new Intent(SchemeActivity.this, SplashActivity.class));
        finish();
    }
}
