/*
 * Lists breathing modes. onCreate places the back icon below the status bar, then loads the mode
 * data off the main thread and delivers it on the main thread to a consumer that receives this
 * activity and can reach modeList.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.sleep.widget.AsmrBreathModeRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.module.sleep.activity.BreathModeConsumer;
import app.core.module.sleep.activity.BreathModeLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/asmr/breath", extras = -100)
//助眠-呼吸模式
public class AsmrBreathModeActivity extends BaseActivity {
    public static final int IDLE_STATE = 0;

    public AsmrBreathModeRecyclerView modeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView iv_back = findViewById(R.id.di);
        iv_back.setOnClickListener(v -> handleBackPressed(null));
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) iv_back.getLayoutParams()).topMargin =
                (int) (statusBarHeight + 12 * ScreenUtils.getDensity());

        modeList = findViewById(R.id.v2);

        // just(1) only triggers the chain. BreathModeLoader runs on the io scheduler and
        // BreathModeConsumer runs on the main thread. The error, completion and subscribe
        // callbacks are empty, so a failed load leaves the list as it was.
        Observable.just(1)
                .map(new BreathModeLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BreathModeConsumer(this), throwable -> {}, () -> {}, disposable -> {});
    }

    @Override
    public int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Finishes with the right-out animation only when the base class does not consume the
        // event, and always reports the event as handled.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }
}
