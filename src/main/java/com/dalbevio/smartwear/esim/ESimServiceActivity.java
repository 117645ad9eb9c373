/*
 * Shows the eSIM profiles handed over in the launch intent and lets the user enable, disable or
 * delete each one. A tap in the recycler view comes back through showConfirmDialog, which asks for
 * confirmation, shows a loading dialog and passes the action to ESimSdk.operate. The result
 * arrives later as an ESimActionEvent on the main thread. onESimResultEvent then closes the
 * loading dialog, updates the shared profiles list in place and refreshes the view. After the
 * first non-failure result, later taps only show a notice dialog and start no further operation.
 */
package com.dalbevio.smartwear.esim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.event.ESimActionEvent;
import com.dalbevio.smartwear.esim.widget.ESimServiceRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.stack.ActivityStack;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import app.core.framework.log.Logger;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示iccid列表页面
 */
public class ESimServiceActivity extends BaseActivity implements ESimServiceRecyclerView.OnESimActionListener {
    /**
     * Set to true by the first result that is not one of the three failures, and never cleared
     * here. Once true, showConfirmDialog takes its notice-only branch.
     */
    public boolean resultReceived = false;
    /**
     * The same list object is passed to recyclerView.setAdapter. onESimResultEvent changes it in
     * place and then calls refresh, so the two must stay in step.
     */
    public final List<Profile> profiles = new ArrayList<>();
    public ESimServiceRecyclerView recyclerView;
    
    /**
     * The list is cast to Serializable for the extra, so a list type that does not implement it
     * throws ClassCastException here. The cast happens before any page is started or finished.
     */
    public static void launch(final Context context, List<Profile> profiles) {
        Intent intent = new Intent(context, ESimServiceActivity.class);
        intent.putExtra("profiles", (Serializable) profiles);
        AppSettingsNavigator.startActivity(context, intent, 0);
        // 销毁以下页面
        ActivityStack.finishActivity(ESimBleActivity.class);
        // Finishing these pages after starting this one means back from here does not return into
        // the download flow.
        ActivityStack.finishActivity(ESimServiceListActivity.class);
        ActivityStack.finishActivity(ESimGuideActivity.class);
        ActivityStack.finishActivity(ESimDownloadActivity.class);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            //noinspection unchecked
            List<Profile> profiles = (List<Profile>) intent.getSerializableExtra("profiles");
            // With no intent or no extra, the list stays empty and the view shows no profiles.
            if (profiles != null) {
                this.profiles.addAll(profiles);
            }
        }
        
        // Registered before any view setup, and unregistered in onDestroy, so results only reach a
        // live page.
        EventBus.getDefault().register(this);
        ImageView close = findViewById(R.id.dc);
        close.setOnClickListener(v -> {
            finish();
        });
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // Top margin is the status bar height plus 12dp, truncated to int. For example, a 72px bar
        // at density 3 gives 72 + 36 = 108px.
        closeLP.topMargin = (int) (statusBarHeight + ScreenUtils.dp2px(this, 12));
        
        findViewById(R.id.e0).setOnClickListener(v -> {
            AppSettingsNavigator.openSettings();
        });
        
        // The list must be filled before setAdapter, since the loop above runs first.
        recyclerView = findViewById(R.id.uz);
        recyclerView.setAdapter(profiles);
        recyclerView.setOnESimActionListener(this);
        
        for (Profile profile : this.profiles) {
            Logger.debug("TEST_ESIM", "profile: " + profile.getICCID() + ", " + profile.getState());
        }
    }
    
    /**
     * Runs on the main thread, so the list and view can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onESimResultEvent(ESimActionEvent event) {
        LoadingDialog.dismiss();
        String iccid = event.iccid;
        ESimActionEvent.Result result = event.result;
        Logger.debug("TEST_ESIM", "onESimResultEvent: " + iccid + ", " + result);
        // A failure only shows a toast. The list and resultReceived are left as they were, so the
        // user can try again.
        if (result == ESimActionEvent.Result.ENABLE_FAILED
                || result == ESimActionEvent.Result.DISABLE_FAILED
                || result == ESimActionEvent.Result.DELETE_FAILED) {
            ScreenUtils.showToast(this, getResources().getString(R.string.fc), Toast.LENGTH_SHORT);
        } else {
            // Any result other than the three failures lands here, including ones that match none
            // of the success cases below.
            resultReceived = true;
            // An explicit iterator is used so a delete can remove the entry with it.remove()
            // during the loop without a ConcurrentModificationException.
            for (Iterator<Profile> it = profiles.iterator(); it.hasNext(); ) {
                Profile profile = it.next();
                // Only the first profile with a matching ICCID is changed. If none matches, the
                // list stays the same but the view is still refreshed.
                if (profile.getICCID().equals(iccid)) {
                    if (result == ESimActionEvent.Result.ENABLE_SUCCESS) {
                        // State 1 after enable and 0 after disable, which mirrors the values the
                        // list holds.
                        profile.setState(1);
                    } else if (result == ESimActionEvent.Result.DISABLE_SUCCESS) {
                        profile.setState(0);
                    } else if (result == ESimActionEvent.Result.DELETE_SUCCESS) {
                        it.remove();
                    }
                    break;
                }
            }
            
            recyclerView.refresh();
        }
    }
    
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // If the base class does not consume the key, the page closes with a slide-out exit. The
        // method returns true in either case, so the key is always consumed.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.ar;
    }
    
    @SuppressLint("CheckResult")
    @Override
    public void showConfirmDialog(String action, Profile profile) {
        // Both buttons of this dialog only dismiss it; no operation is started.
        if (resultReceived) {
            // 已经显示过结果和自动刷新，弹不刷新提示
            new CustomDialog.DialogBuilder(this)
                    .setMessage(getResources().getString(R.string.fe))
                    .setNegativeButton(R.string.mr, (dialogInterface, i) -> {
                        dialogInterface.

                        dismiss();
                    }).

                    setPositiveButton(R.string.nl, (dialog, which) -> dialog.dismiss()).

                    create().

                    show();
        } else {
            // The same string is used as the cancel button text in the confirm dialog.
            String btnText = getResources().getString(R.string.mr);
            // 电信改名描述替换
            String miniOpName = getResources().getString(R.string.mv);
            // For the operator names CTCC and CUCC, a different short-name string is put into the
            // title. Any other name keeps the default.
            String opName = ESimSdk.getInstance().getOperatorName(profile);
            if ("CTCC".equals(opName)) {
                miniOpName = getResources().getString(R.string.my);
            } else if ("CUCC".equals(opName)) {
                miniOpName = getResources().getString(R.string.mz);
            }
            // 开启、禁用、删除操作
            String message = "", title = "", actionText = "";
            // Only the three action strings "esim_on", "esim_off" and "esim_delete" fill in the
            // texts. Any other action leaves message empty, so no dialog is shown.
            if ("esim_on".equals(action)) {
                message = getResources().getString(R.string.r8);
                title = String.format(getResources().getString(R.string.fb), miniOpName);
                actionText = getResources().getString(R.string.mx);
            } else if ("esim_off".equals(action)) {
                message = getResources().getString(R.string.r7);
                title = String.format(getResources().getString(R.string.f9), miniOpName);
                actionText = getResources().getString(R.string.nx);
            } else if ("esim_delete".equals(action)) {
                message = getResources().getString(R.string.r6);
                title = getResources().getString(R.string.f8);
                actionText = getResources().getString(R.string.ox);
            }
            if (!TextUtils.isEmpty(message)) {
                // Captured as a final copy so the positive-button lambda can format the loading
                // text with it.
                final String confirmText = actionText;
                new CustomDialog.DialogBuilder(this)
                        .setTitle(message)
                        .setMessage(title)
                        .setNegativeButton(btnText, (dialogInterface, i) ->

                                dialogInterface.

                                        dismiss())
                        .setPositiveButton(actionText, (dialogInterface, i) -> {
                            // The engine does it; onESimResultEvent dismisses the loading dialog
                            // when its result arrives.
                            if (action != null && profile != null) {
                                LoadingDialog.show(this, String.format(getResources()
                                        .getString(R.string.vz), confirmText), false);
                                ESimSdk.getInstance().operate(this, action, profile);
                            }
                        })
                        .create()
                        .show();
            }
        }

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it, the bus would keep calling into a
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
