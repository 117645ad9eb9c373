/*
 * Shows the result of an indoor run, either from data kept on the device (isLocal) or from the
 * server. The header icon passes throttled taps to ScreenshotConsumer. The two static starters
 * differ only in extras: startLocalResult adds total_time and is_local, while startRemoteResult
 * leaves them out. A HandlerThread created in onCreate and quit in onDestroy backs
 * screenshotHandler, and onResume relies on titleView and isLocal having been copied in initViews.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;

import com.dalbevio.framework.widget.FsTextView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.running.model.RunDetailModel;
import com.dalbevio.smartwear.running.model.RunLogModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import io.reactivex.rxjava3.internal.functions.Functions;
import lib.core.app.util.AppStatusChecker;
import shared.kit.wear.running.handler.ScreenshotConsumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RunningIndoorResultActivity extends BaseRunningResultActivity {
    public static final int defaultCode = 0;
    public HandlerThread screenshotThread;
    public Handler screenshotHandler;
    /**
     * This task is posted to screenshotHandler and kept so onDestroy can remove it; it is null
     * when nothing is queued.
     */
    public Runnable pendingScreenshotTask = null;
    /** The base screen's title, share icon and source, under this screen's names. */
    public FsTextView titleView;
    public ImageView headerIcon;
    public boolean isLocal;

    @Override
    public int getLayoutId() {
        return R.layout.bd;
    }

    @Override
    public void initViews() {
        titleView = mTvTitle;
        headerIcon = ivTitleIcon;
        isLocal = mIsLocal;
        // A tap within one second of the last handled one is dropped. Errors go to RxJava's
        // missing-error handler, because no handler of its own is given.
        AppStatusChecker.clicks(headerIcon).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ScreenshotConsumer(this),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /**
     * 跳转到跑步结果页
     */
    public static void startLocalResult(Context context, String runId, String personId, int totalTime, String followRelationType, boolean isLocal) {
        // totalTime is in whole seconds, as the indoor run screen passes it, and run_type is fixed
        // to the indoor code.
        Intent intent = new Intent(context, RunningIndoorResultActivity.class);
        intent.putExtra("run_id", runId);
        intent.putExtra("person_id", personId);
        intent.putExtra("total_time", totalTime);
        intent.putExtra("follow_relation_type", followRelationType);
        intent.putExtra("is_local", isLocal);
        intent.putExtra("run_type", RunningType.INDOOR.getCode());
        context.startActivity(intent);
    }

    /**
     * Omits total_time and is_local, unlike startLocalResult.
     */
    public static void startRemoteResult(Context context, String runId, String personId, String followRelationType) {
        Intent intent = new Intent(context, RunningIndoorResultActivity.class);
        intent.putExtra("run_id", runId);
        intent.putExtra("person_id", personId);
        intent.putExtra("follow_relation_type", followRelationType);
        intent.putExtra("run_type", RunningType.INDOOR.getCode());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenshotThread = new HandlerThread("screenshot");
        screenshotThread.start();
        screenshotHandler = new Handler(screenshotThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAlive is checked first, so only a running thread gets quit.
        if (screenshotThread.isAlive()) {
            screenshotThread.quit();
        }
        if (pendingScreenshotTask != null) {
            screenshotHandler.removeCallbacks(pendingScreenshotTask);
            pendingScreenshotTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleView.setVisibility(View.VISIBLE);
        // Local records are reloaded on every resume, not just on the first show.
        if (isLocal) {
            loadLocalRecords();
        }
    }

    @Override
    public void onApiResult(BaseApiData data) {

    }

    @Override
    public void bindRunDetail(RunDetailModel runDetailEntity) {

    }

    @Override
    public void bindChartData(RunLogModel runLogModel, List<RunningDbModel> runningDbModels) {

    }
}
