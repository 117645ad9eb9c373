/*
 * Welcome page of the eSIM flow. It places the close button below the status bar and wires the
 * settings button. Its main button opens ESimGuideActivity.
 */
package com.dalbevio.smartwear.esim;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;

/**
 * 展示欢迎页
 */
public class ESimStartActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView close = findViewById(R.id.dc);
        close.setOnClickListener(v -> {
            finish();
        });
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // The top margin is the status bar height plus 12dp, so the close button sits below the
        // bar.
        closeLP.topMargin = (int) (statusBarHeight + ScreenUtils.dp2px(this, 12));

        findViewById(R.id.e0).setOnClickListener(v -> {
            AppSettingsNavigator.openSettings();
        });

        // Opens the guide without finishing this page, so back returns here.
        findViewById(R.id.e9).setOnClickListener(v -> {
            ESimGuideActivity.launch(this);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.at;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Finishes with the slide-out animation when the base class does not handle back. It
        // returns true on every path.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

}
