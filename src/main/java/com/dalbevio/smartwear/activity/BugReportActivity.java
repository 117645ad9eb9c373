/*
 * Shows an error text handed over in the launching intent, with clickable links, under a close
 * button that is moved down to clear the status bar. If there is no intent, the screen finishes at
 * once with a bottom slide-out animation.
 */
package com.dalbevio.smartwear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.feature.launch.CloseListener;
import app.core.framework.screen.ScreenHelper;
import shared.helper.lang.text.Utils;

public class BugReportActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.af;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView img_close = findViewById(R.id.di);
        img_close.setOnClickListener(new CloseListener(this));
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        // The cast assumes the close image sits directly in a RelativeLayout; any other parent
        // type would throw ClassCastException here.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) img_close.getLayoutParams();
        // 关闭按钮的上边距需要避开状态栏
        mlp.topMargin = (int) Utils.dpWithOffset(12.0F, statusBarHeight);
        FsTextView textContent = findViewById(com.dalbevio.smarthealth.R.id.text_content);
        // LinkMovementMethod makes links inside the shown text respond to taps.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "exception" extra gives null, which leaves the text view empty.
            String page = intent.getStringExtra("exception");
            textContent.setText(page);
        } else {
            finish();
            // Replaces the default exit transition with no enter animation and a bottom slide-out
            // for this screen.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
    }
}
