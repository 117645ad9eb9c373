/*
 * Shows one action button whose label, color and enabled state follow the eSIM process value:
 * first ESimSdk's current processState, then values from EventBus events. enabledFlag, set only by
 * updateActionButton, decides whether back opens the profile service list or closes the screen.
 * The subscription lasts from onCreate to onDestroy, so events only reach the screen while it
 * exists. A process value of 9999 also brings up a message dialog.
 */
package com.dalbevio.smartwear.esim;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.event.ESimActionEvent;
import com.fuyunhealth.guard.R;

import app.shared.base.dialog.CommonDialog;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.client.main.page.BackClickListener;
import app.shared.wear.esim.d0;
import app.shared.wear.esim.e0;
import app.shared.wear.esim.event.ESimProcessEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ESimDownloadActivity extends BaseActivity {
    public String operator;
    public FsTextView actionButton;
    /**
     * True only after updateActionButton received 0; back then opens the service list instead of
     * finishing.
     */
    public boolean enabledFlag = false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            operator = intent.getStringExtra("operator");
        }

        // Registered before the first updateActionButton call and unregistered in onDestroy; the
        // two must stay paired.
        EventBus.getDefault().register(this);

        ImageView backButton = findViewById(R.id.dc);
        backButton.setOnClickListener(new BackClickListener(this));

        FsTextView titleTextView = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        titleTextView.setText(getResources().getString(R.string.dp));

        float density = ScreenUtils.getDensity();
        int inset = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Assigns the margin (status bar height minus 12 dp) instead of adding to it.
        params.topMargin = (int) (inset - density * 12.0F);

        actionButton = findViewById(R.id.du);
        actionButton.setOnClickListener(new e0(this));

        // The initial state comes from the SDK; later changes arrive through the two subscribers.
        updateActionButton(ESimSdk.getInstance().processState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onESimActionEvent(ESimActionEvent event) {
        ESimActionEvent.Result result = event.result;
        // Both enable success and failure reset the button to process 0, the enabled state that
        // leads to the service list on back.
        if (result == ESimActionEvent.Result.ENABLE_SUCCESS || result == ESimActionEvent.Result.ENABLE_FAILED) {
            updateActionButton(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onESimProcessEvent(ESimProcessEvent event) {
        int process = event.process;
        // 9999 shows the dialog first, then updates the button to its "dl" state.
        if (process == 9999) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.fd));
            builder.gravity = Gravity.START;
            builder.setButton(R.string.nt, d0.a);
            builder.create().show();
        }
        updateActionButton(process);
    }

    @Override public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            if (enabledFlag) {
                openServiceList();
            } else {
                finish();
                runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
            }
        }
        return true;
    }

    @SuppressLint("CheckResult") public final void openServiceList() {
        List<Profile> list = ESimSdk.getInstance().profiles;

        // A null or empty profile list shows a toast and switches to the 9999 state, which clears
        // enabledFlag so the next back press closes the screen.
        if (list == null || list.isEmpty()) {
            ScreenUtils.showToast(this, getResources().getString(R.string.ods_service_list_empty), 0);
            updateActionButton(9999);
            return;
        }

        ESimServiceActivity.launch(this, list);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public int getLayoutId() {
        return R.layout.ap;
    }

    public final void updateActionButton(int process) {
        // 0 gives the enabled "dn" state with enabledFlag set; other positive values give the
        // greyed, disabled "dm" state; negatives and 9999 give the enabled "dl" state. E.g. 5 is
        // disabled, -1 is "dl".
        if (process != 9999 && process >= 0) {
            if (process != 0) {
                // 按钮置灰，不可点击
                enabledFlag = false;
                actionButton.setEnabled(false);
                actionButton.setClickable(false);
                actionButton.setText(R.string.dm);
                actionButton.setTextColor(getResources().getColor(R.color.bp));
            } else {
                // 按钮可点击，返回时进入服务列表
                enabledFlag = true;
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
                actionButton.setText(R.string.dn);
                actionButton.setTextColor(getResources().getColor(R.color.ay));
            }
        } else {
            // 按钮可点击
            enabledFlag = false;
            actionButton.setEnabled(true);
            actionButton.setClickable(true);
            actionButton.setText(R.string.dl);
            actionButton.setTextColor(getResources().getColor(R.color.ay));
        }
    }
}
