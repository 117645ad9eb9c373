/*
 * Shows the summary screen for one finished run. onCreate reads the run, person, relation type,
 * local flag and run type from the intent, binds the shared views, lets the subclass run
 * initViews, and asks a RunPresenter to load the run detail. Records reach bindRunRecords in one
 * of two ways: loadLocalRecords runs LocalRecordsTask, which reads the database rows and fills
 * mRunInfo totals first, or a remote run log is requested whose callbacks go through the
 * presenter. For local runs bindRunRecords builds a RunLogModel from the rows and passes it to
 * bindRunLog, which fills the pace bars, summary texts and cadence chart and then calls the
 * subclass's bindChartData. mRunInfo, startTime, maxX and totalTime are shared state written by
 * earlier steps and read by later ones, so that order matters; a local run's stored rows are
 * deleted in the background on destroy.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.api.GetRunHeartRateApi;
import com.dalbevio.smartwear.running.api.GetRunLogApi;
import com.dalbevio.smartwear.running.model.RecordModel;
import com.dalbevio.smartwear.running.model.RunDetailModel;
import com.dalbevio.smartwear.running.model.RunHeartRateModel;
import com.dalbevio.smartwear.running.model.RunLogModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.ClickedContainer;
import com.dalbevio.smartwear.running.widget.HorizontalProgressBar;
import com.dalbevio.smartwear.running.widget.LineChartView;
import com.dalbevio.smartwear.running.widget.MutiProgressView;
import com.fuyunhealth.guard.R;

import base.common.helper.rx.RxRequests;
import app.common.feature.running.db.DeleteRunDataTask;
import app.common.feature.running.db.RunDatabase;
import app.core.sport.chart.model.ChartPoint;
import base.kit.app.running.model.RunInfo;
import base.kit.app.running.presenter.HeartRateOnError;
import base.kit.app.running.presenter.HeartRateOnNext;
import base.kit.app.running.presenter.RunLogOnError;
import base.kit.app.running.presenter.RunLogOnNext;
import base.kit.app.running.presenter.RunPresenter;
import base.kit.app.running.presenter.RunView;
import app.client.main.page.BackClickListener;
import base.kit.app.running.view.ChartColors;
import lib.core.app.util.AppStatusChecker;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;

import io.reactivex.Observable;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply initViews, bindRunDetail and bindChartData. Every view field is looked up in
 * onCreate before any bind method runs, and the bind methods write into those fields directly.
 */
public abstract class BaseRunningResultActivity extends BaseActivity implements RunView {
    /**
     * Log tag, also used by the static LocalRecordsTask.
     */
    public static final String TAG = BaseRunningResultActivity.class.getSimpleName();


    /**
     * View references, all assigned in onCreate by resource id.
     */
    public ImageView ivTitleIcon;
    public LinearLayout llPaces;
    public LineChartView chartStride;
    public LineChartView chartCadence;
    public MutiProgressView progressView;

    public NestedScrollView  mMainContainer;
    public ConstraintLayout  mClHeartRateLayout;
    public ConstraintLayout  mClHeartRateContainer;




    public FsTextView mTvTitle;
    public GridLayout mGridLayout;
    public ImageView ivRunResult;
    public FsTextView tvRunResult;
    public FsTextView tvDistanceValue;
    public ImageView ivArrowRight;
    public FsTextView tvRunTime;
    public FsTextView tvRunTimeValue;
    public FsTextView mTvAverageValue;
    public FsTextView mTvMaxValue;
    public FsTextView mTvDurationValue;
    public FsTextView mTvCaloriesValue;
    public FsTextView mTvStrideValue;
    public FsTextView mTvTreadFrequencyValue;
    public FsTextView mTvTreadFrequencyValueTwo;
    public FsTextView mTvSpeedValue;
    public FsTextView mTvSpeedKm;
    public FsTextView mTvMaxStepValue;
    public ImageView mIvTitle;


    /**
     * Set from the "is_local" extra (false if absent). It decides whether bindRunRecords builds
     * the log from database rows or requests it remotely, whether onDestroy deletes the run's
     * stored rows, and whether showRemoteHint shows its toast.
     */
    public boolean mIsLocal;

    /**
     * Parsed from the "run_type" extra, defaulting to the OUTDOOR code. It is passed to the
     * cadence, stride and pace-colour helpers, and its description is appended to the result
     * title.
     */
    public RunningType mRunningType;
    /**
     * Raw database rows handed to bindChartData. In this class it is assigned only on the local
     * path of bindRunRecords, just before bindRunLog runs.
     */
    public List<RunningDbModel> runningRecords;
    public String mExtraText;
    public RecordModel mRecordModel;

    /**
     * Loads the locally stored records of the current run off the main thread.
     */
    public static class LocalRecordsTask extends AsyncTask<String, Integer, List<RunningDbModel>> {
        /**
         * Held weakly so that a query still pending does not keep a closed activity reachable.
         */
        public final WeakReference<BaseRunningResultActivity> mActivityWeakReference;

        public LocalRecordsTask(BaseRunningResultActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public List<RunningDbModel> doInBackground(String... strings) {
            // Runs on the background thread and returns every stored row for mRunInfo.runId. The
            // result may be null, and the log line reports either "null" or the row count.
            List<RunningDbModel> runningDbModels = RunDatabase.getInstance().queryByRunId(mActivityWeakReference.get().mRunInfo.runId);
            Logger.debug(TAG,"查询数据库结果:"+(runningDbModels == null?"null":runningDbModels.size()));

            return runningDbModels;
        }


        @Override
        public void onPostExecute(List<RunningDbModel> runningDbModels) {
            super.onPostExecute(runningDbModels);

            // onPostExecute runs on the main thread, so writing activity fields and views from
            // here follows the main-thread rule.
            final BaseRunningResultActivity activity = mActivityWeakReference.get();
            // Totals are derived only when at least two rows exist. With zero or one row, mRunInfo
            // keeps its earlier values, but bindRunRecords is still called below.
            if (runningDbModels != null && runningDbModels.size() > 1) {
                RunningDbModel firstRecord;
                // The start time and source are read from the row at index 1. startTime is written
                // to the activity field, which bindRunLog subtracts from node timestamps, and to
                // mRunInfo, whose value becomes the displayed date.
                firstRecord = runningDbModels.get(1);
                activity.startTime = firstRecord.getStartTime();
                activity.mRunInfo.startTime = firstRecord.getStartTime();
                activity.mRunInfo.source = firstRecord.getSource();

                // The last row holds the cumulative totals for distance, duration, steps and
                // calories.
                RunningDbModel lastRecord = runningDbModels.get(runningDbModels.size() - 1);
                activity.mRunInfo.distance = lastRecord.getDistance() / 1000;
                // The "total_time" extra takes precedence, and the last row's duration is used
                // only when that extra was 0 or absent.
                activity.mRunInfo.duration = activity.totalTime==0?(int) lastRecord.getDuration():activity.totalTime;
                activity.mRunInfo.step = lastRecord.getStep();
                activity.mRunInfo.calories = lastRecord.getCalories();

                // Pace is duration divided by distance, scaled by 1000. A zero distance gives pace
                // 0 instead of a division by zero.
                if(lastRecord.getDistance() != 0){
                    activity.mRunInfo.pace = (int)(lastRecord.getDuration()/lastRecord.getDistance() * 1000);
                }else {
                    activity.mRunInfo.pace = 0;
                }


                // Rounds the last duration up to the next multiple of 5 to set the chart's x
                // range. For example, 1234 gives 246.8, which rounds up to 247 and becomes 1235,
                // while 1235 stays 1235.
                activity.maxX = (int)(Math.ceil(lastRecord.getDuration() / 5.0) * 5);
                Logger.debug(TAG,"mTotalTime 本地数据库时间:"+activity.totalTime+" "+activity.mRunInfo.duration);
            }
            // Called even for a null or single-row result, so bindRunRecords receives whatever the
            // query returned.
            activity.bindRunRecords(runningDbModels);
        }
    }

    /**
     * The current local query. loadLocalRecords replaces it, and onDestroy cancels it only while
     * its status is RUNNING.
     */
    public LocalRecordsTask mLoadTask;

    /**
     * Created in onCreate with this activity as both context and view. Its context is also used to
     * wrap the remote requests.
     */
    public RunPresenter presenter;
    /**
     * Created fresh in each onCreate. It collects every value the screen shows, filled by the
     * intent, LocalRecordsTask and bindRunLog.
     */
    public RunInfo      mRunInfo;

    /**
     * Taken from the "total_time" extra, or 0 when it is absent. A non-zero value overrides the
     * stored duration.
     */
    public int  totalTime;
    /**
     * Set to true when bindRunLog starts.
     */
    public boolean isDataLoaded = false;
    public FsTextView tvStep;
    public FsTextView tvStepUnit;
    public FsTextView tvStepLabel;
    public FsTextView tvExtraTitle;
    public FsTextView tvExtraValue;
    /**
     * X-axis step for cadence points whose elapsed time is unusable. With the value 2, points are
     * placed at x = 2, 4, 6 and so on.
     */
    public int sampleInterval = 2;
    /**
     * X range for the cadence chart. It stays 0 unless LocalRecordsTask sets it.
     */
    public int maxX;
    /**
     * Run start in epoch milliseconds. bindRunLog subtracts it from node timestamps; in this class
     * only LocalRecordsTask sets it.
     */
    public long startTime;

    /**
     * Expects mRunInfo.pace, mRunInfo.distance and startTime to be set already. It derives the
     * fastest non-zero split, converts and thins the cadence and stride nodes, redraws the pace
     * bars and the cadence chart, and finishes by calling bindChartData.
     */
    public void bindRunLog(RunLogModel runlog) {
        isDataLoaded = true;
        List<String> paces = new ArrayList<>();
        // Starts at MAX_VALUE so that zero splits are ignored. For example, ["0","330","315"]
        // gives 315; if every split is 0 the value is reset to 0 further down.
        int minPace = Integer.MAX_VALUE;
        if (runlog.getPace() != null) {
            paces = runlog.getPace();
            for(String pace:paces)
            {
                if(Integer.parseInt(pace) != 0)
                    minPace = Math.min(minPace,Integer.parseInt(pace));
            }
        }

        List<RunLogModel.ValueDTO> cadenceNodes = new ArrayList<>();
        int maxCadence = 0;

        if (runlog.getCadence() != null) {
            RunLogModel.RunLogDTO cadence = runlog.getCadence();
            //步频均值
            int ave = AppStatusChecker.convertCadence(mRunningType,((int) Double.parseDouble(cadence.getAve())));

            mRunInfo.cadenceAve = ave;
            if (cadence.getValues() != null){
                long childTime = 0L;
                for (RunLogModel.ValueDTO cadenceNode : cadence.getValues()) {
                    float value = AppStatusChecker.convertCadence(mRunningType,(int)Float.parseFloat(cadenceNode.getVal()));
                    // Keeps a node only when its whole second since startTime differs from that of
                    // the previous kept node. Offsets of 1200, 1800 and 2100 ms fall in seconds 1,
                    // 1 and 2, so the 1800 node is dropped. Because childTime starts at 0, nodes
                    // in the first second are dropped as well. Kept nodes store the offset in
                    // milliseconds instead of the absolute timestamp, and only kept nodes count
                    // toward maxCadence.
                    if(childTime != (Long.parseLong(cadenceNode.getTs()) - startTime)/1000 ){
                        maxCadence = (int) Math.max(maxCadence, value);
                        childTime = (Long.parseLong(cadenceNode.getTs()) - startTime)/1000;
                        RunLogModel.ValueDTO valueDTO = new RunLogModel.ValueDTO(String.valueOf(value), (Long.parseLong(cadenceNode.getTs()) - startTime) +"", cadenceNode.getTm());
                        cadenceNodes.add(valueDTO);
                    }
                }
            }
        }

        List<RunLogModel.ValueDTO> strideNodes = new ArrayList<>();
        float maxStride = 0;
        if (runlog.getStride() != null) {
            RunLogModel.RunLogDTO stride = runlog.getStride();
            // An average that parses to NaN (from the text "NaN") is treated as 0 before
            // conversion.
            float ave = Double.isNaN(Float.parseFloat(stride.getAve())) ? 0 : Float.parseFloat(stride.getAve());

            mRunInfo.strideAve =AppStatusChecker.convertStride(mRunningType,ave);

            if (stride.getValues() != null) {
                long childTime = 0L;
                for (RunLogModel.ValueDTO strideNode : stride.getValues()) {
                    float value = AppStatusChecker.convertStride(mRunningType,Float.parseFloat(strideNode.getVal()));
                    // Applies the same per-second thinning as for cadence, and maxStride likewise
                    // considers only kept nodes.
                    if(childTime != (Long.parseLong(strideNode.getTs()) - startTime)/1000 ){
                        childTime = (Long.parseLong(strideNode.getTs()) - startTime)/1000;
                        maxStride = Math.max(maxStride, value);
                        RunLogModel.ValueDTO valueDTO = new RunLogModel.ValueDTO(String.valueOf(value), (Long.parseLong(strideNode.getTs()) - startTime) +"", strideNode.getTm());
                        strideNodes.add(valueDTO);
                    }

                }
            }
        }

        // 0 when no split was non-zero, for example an empty list or all zeros.
        mRunInfo.paceMin = minPace == Integer.MAX_VALUE ? 0 :minPace;
        mRunInfo.cadenceMax = String.valueOf(maxCadence);
        mRunInfo.paces = paces;
        mRunInfo.cadenceValues = cadenceNodes;
        mTvAverageValue.setText(AppStatusChecker.formatPace(mRunInfo.pace));
        mTvMaxValue.setText(AppStatusChecker.formatPace(mRunInfo.pace));

        // The stride average is rounded to a whole number; for example, 104.6 shows as "105".
        mTvStrideValue.setText(String.format(Locale.CHINA, "%.0f", mRunInfo.strideAve));

        mTvTreadFrequencyValue.setText(String.valueOf(mRunInfo.cadenceAve));
        mTvTreadFrequencyValueTwo.setText(String.valueOf(mRunInfo.cadenceAve));

        // The speed field shows the fastest split computed above.
        mTvSpeedValue.setText(AppStatusChecker.formatPace(mRunInfo.paceMin));
        mTvMaxStepValue.setText(mRunInfo.cadenceMax);

        //设置stride最大值 曲线图
        mRunInfo.strideMax = maxStride;
        mRunInfo.strideValues = strideNodes;


        // Each entry must parse as an integer further down (for the extra title and the bar text),
        // while the colour lookup parses it as a float.
        List<String> rawPaces = mRunInfo.paces;
        List<Integer> colors = new ArrayList<>();

        for (String rawPace : rawPaces) {
            // The split is reformatted with two decimals before the colour lookup, so "330" is
            // passed as "330.00".
            colors.add(AppStatusChecker.getPaceColor(this,String.format("%.2f",Float.parseFloat(rawPace)),mRunningType));
        }

        // The distance is truncated, not rounded, to two decimals before testing for a partial
        // final kilometre. Building the BigDecimal from the decimal string keeps binary float
        // digits out of that truncation. For example, 5.237 becomes 5.23, which leaves a
        // fractional part, while 5.004 becomes 5.00, which leaves none.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(mRunInfo.distance));
        bigDecimal = bigDecimal.setScale(2, RoundingMode.FLOOR);
        float remainder = bigDecimal.floatValue() % 1.0F;
        final boolean hasFrac = remainder > 0;

        //计算最后1公里
        if (hasFrac && !rawPaces.isEmpty()) {
            tvExtraValue.setVisibility(View.VISIBLE);
            tvExtraTitle.setVisibility(View.VISIBLE);
            int lastPace = Integer.parseInt(rawPaces.get(rawPaces.size() - 1));
            tvExtraTitle.setText(lastPace == 0 ? "--" : AppStatusChecker.formatPace(lastPace));

        }
        else {
            tvExtraValue.setVisibility(View.GONE);
            tvExtraTitle.setVisibility(View.GONE);
        }
        // Clears bars from any earlier bind so that a second call does not stack duplicates.
        llPaces.removeAllViews();


        for (int i = 0; i < colors.size(); i++) {
            // bar length relative to a pace of 1200, kept between 22 and 100 percent
            float percent = Float.parseFloat(rawPaces.get(i)) / 1200 * 100;
            String valueStr = AppStatusChecker.formatPace(Integer.parseInt(rawPaces.get(i)));
            HorizontalProgressBar progressBar;
            // The last bar's label gets a "<" prefix when the run ends in a partial kilometre. For
            // example, 5.23 with six splits gives labels 1 to 5 and then "<6".
            if (hasFrac && i == colors.size() - 1) {
                progressBar = new HorizontalProgressBar(this, "<" + (i + 1), valueStr);
            }
            else {
                progressBar = new HorizontalProgressBar(this, String.valueOf(i + 1), valueStr);
            }
            // Worked examples: a split of 180 gives 15%, which is raised to 22; 360 gives 30% and
            // is kept; 1500 gives 125% and is capped at 100.
            if (percent <= 22 && percent >= 0) {
                progressBar.percent = 22;
            } else if (!(percent >= 100)) {
                progressBar.percent = percent;
            } else {
                progressBar.percent = 100;
            }
            progressBar.valueWidth = progressBar.progressWidth;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so the 10 is not scaled by density.
            layoutParams.topMargin = 10;
            progressBar.setLayoutParams(layoutParams);
            progressBar.setProgressColor(colors.get(i));
            llPaces.addView(progressBar);
        }

        // The x-axis mode is chosen from the last node only. If its tm is empty or not positive,
        // every point gets x = sampleInterval × (i + 1); otherwise each point uses its own tm as
        // x.
        List<ChartPoint> cadencePoints = new ArrayList<>();
        List<RunLogModel.ValueDTO> cadenceValues = mRunInfo.cadenceValues;
        if (cadenceValues.size() > 0) {
            RunLogModel.ValueDTO lastValue = cadenceValues.get(cadenceValues.size() - 1);
            if (TextUtils.isEmpty(lastValue.getTm()) || Integer.parseInt(lastValue.getTm()) <= 0) {
                int temp = 0;
                for (int i = 0; i < cadenceValues.size(); i++) {
                    temp += sampleInterval;
                    ChartPoint point = new ChartPoint();
                    point.yValue = Float.parseFloat(cadenceValues.get(i).getVal());
                    point.xValue = temp;
                    cadencePoints.add(point);
                }
            }
            else {
                for (int i = 0; i < cadenceValues.size(); i++) {
                    ChartPoint point = new ChartPoint();
                    point.yValue = Float.parseFloat(cadenceValues.get(i).getVal());
                    point.xValue = Float.parseFloat(cadenceValues.get(i).getTm());
                    cadencePoints.add(point);
                }
            }
        }

        // maxY is parsed from cadenceMax, which is "0" when no cadence node was kept.
        chartCadence.setMaxX(maxX);
        chartCadence.setMaxY(Float.parseFloat(mRunInfo.cadenceMax));
        chartCadence.setPointChart(true);
        chartCadence.setDataList(cadencePoints);
        // Gives the subclass the log together with the raw rows; the rows are the ones stored in
        // runningRecords by the local path.
        bindChartData(runlog,runningRecords);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent extras are read only when an intent exists; otherwise the ids stay null and
        // totalTime stays 0.
        super.onCreate(savedInstanceState);
        mRunInfo = new RunInfo();
        if (getIntent() != null) {
            totalTime = getIntent().getIntExtra("total_time", 0);
            mRunInfo.runId = getIntent().getStringExtra("run_id");
            mRunInfo.personId = getIntent().getStringExtra("person_id");
            mRunInfo.followRelationType = getIntent().getStringExtra("follow_relation_type");
            mIsLocal = getIntent().getBooleanExtra("is_local", false);
            // The integer code is mapped to a RunningType, and a missing extra falls back to
            // OUTDOOR's code.
            mRunningType = RunningType.valueOfCode(getIntent().getIntExtra("run_type", RunningType.OUTDOOR.getCode()));
        }
        ImageView ivBack = findViewById(R.id.di);
        ivBack.setOnClickListener(new BackClickListener(this));
        ConstraintLayout titleContainer = (ConstraintLayout) findViewById(R.id.gl);
        final float scale = ScreenUtils.getDensity();

        final int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        // Pulls the title bar up by 12dp from the status bar height. For example, a 72 px bar at
        // density 3 gives 72 − 36 = 36 px; the cast truncates any fraction.
        layoutParams.topMargin= (int) (statusBarHeight - 12 * scale);
        ivTitleIcon = findViewById(R.id.mp);
        llPaces = (LinearLayout) findViewById(R.id.qw);
        chartStride = (LineChartView) findViewById(R.id.fv);
        chartCadence = (LineChartView) findViewById(R.id.ft);
        progressView = (MutiProgressView) findViewById(R.id.sq);
        mMainContainer = (NestedScrollView) findViewById(R.id.x7);
        ClickedContainer clickedContainer = (ClickedContainer) findViewById(R.id.k0);
        mClHeartRateLayout = (ConstraintLayout) findViewById(R.id.ge);
        mClHeartRateContainer = (ConstraintLayout) findViewById(R.id.gf);
        mTvTitle = (FsTextView) findViewById(R.id.cs);
        mTvTitle.setText(getResources().getString(R.string.nu));
        mGridLayout = (GridLayout) findViewById(R.id.jw);
        ivRunResult = (ImageView) findViewById(R.id.m4);
        tvRunResult = (FsTextView) findViewById(R.id.a5e);
        tvDistanceValue = (FsTextView) findViewById(R.id.a74);
        ivArrowRight = (ImageView) findViewById(R.id.mg);
        tvRunTime = (FsTextView) findViewById(R.id.a7_);
        tvRunTimeValue = (FsTextView) findViewById(R.id.a85);
        mTvAverageValue = (FsTextView) findViewById(R.id.a4i);
        mTvMaxValue = (FsTextView) findViewById(R.id.a4j);
        tvExtraTitle = (FsTextView) findViewById(R.id.a5r);
        tvExtraValue = (FsTextView) findViewById(R.id.a5s);

        mTvDurationValue = (FsTextView) findViewById(R.id.a7i);
        mTvCaloriesValue = (FsTextView) findViewById(R.id.a52);
        tvStep = (FsTextView) findViewById(R.id.a4f);
        tvStepUnit = (FsTextView) findViewById(R.id.a4g);
        tvStepLabel = (FsTextView) findViewById(R.id.a4h);

        mTvStrideValue = (FsTextView) findViewById(R.id.a4l);

        mTvTreadFrequencyValue = (FsTextView) findViewById(R.id.a4d);
        mTvTreadFrequencyValueTwo = (FsTextView) findViewById(R.id.a4e);
        mTvSpeedValue = (FsTextView) findViewById(R.id.a72);
        mTvSpeedKm = (FsTextView) findViewById(R.id.a71);
        mTvMaxStepValue = (FsTextView) findViewById(R.id.a6z);
        mIvTitle = (ImageView) findViewById(R.id.n_);
        chartStride.setOnCustomShaderColor(ChartColors.DEFAULT_SHADER);


        // Runs after every base view is bound, so subclasses can use those fields in initViews.
        initViews();

        presenter = new RunPresenter(this, this);
        // Passes the three intent ids to the presenter, and any of them may be null.
        presenter.loadRunDetail(mRunInfo.runId, mRunInfo.personId, mRunInfo.followRelationType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task whose status is RUNNING is cancelled with interruption; a finished task is
        // left as it is.
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        if (mIsLocal) {
            // Deleting the stored rows of a local run means this screen is the last consumer of
            // that data.
            Logger.debug(TAG,getClass().getSimpleName()+"  onDestroy --------->"+ ScreenUtils.formatTime(System.currentTimeMillis()));
            RunDatabase runDatabase = RunDatabase.getInstance();
            String runId = mRunInfo.runId;
            Logger.debug("db", "删除数据库deleteSyncDataByRunid------->" + runId);
            DeleteRunDataTask deleteTask = new DeleteRunDataTask(runDatabase, runId);
            // The delete task is the source of an ObservableCreate, and subscribing on the io
            // scheduler runs the deletion off the main thread after the activity is gone.
            new ObservableCreate<>(deleteTask).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        }
    }

    /**
     * Called at the end of bindRunLog with the log and the raw database rows.
     */
    public abstract void bindChartData(RunLogModel runlog, List<RunningDbModel> runningRecords);


    /**
     * While mShouldBlockBack is set, the key is swallowed. Otherwise, if the superclass does not
     * handle it, the activity finishes and plays the bottom-out exit animation with no enter
     * animation. The method reports the event as handled in every case.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (mShouldBlockBack) {
            return true;
        }
        if(!super.handleBackPressed(event)){
            finish();
            runOnUiThread(()->{
                overridePendingTransition(0,com.dalbevio.smarthealth.R.anim.activity_bottom_out);
            });
        }
        return true;
    }



    /**
     * The remote path ignores the passed rows: it requests the run log with the run, person and
     * relation type, and the result and any error go to presenter-bound callbacks. The local path
     * builds a RunLogModel from the rows and binds it synchronously. Both paths then fill the
     * distance, date, duration, calories and a source-specific header from mRunInfo.
     */
    public void bindRunRecords(List<RunningDbModel> runningDbModels) {
        if (!mIsLocal) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.setApi(GetRunLogApi.class);
            requestBuilder.param("runId", mRunInfo.runId);
            requestBuilder.param("personId", mRunInfo.personId);
            requestBuilder.param("followRelationType", mRunInfo.followRelationType);
            Request request = requestBuilder.build();
            Observable<HttpResponse<RunLogModel>> observable = AppSettingsNavigator.execute(request);
            RxRequests.wrap(presenter.context, request, observable).map(HttpResponse::getData)
                    .subscribe(new RunLogOnNext(presenter), new RunLogOnError(presenter), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        } else {
            List<String> paces = new ArrayList<>();
            RunLogModel.RunLogDTO cadence = new RunLogModel.RunLogDTO();
            List<RunLogModel.ValueDTO> cadenceNodes = new ArrayList<>();
            RunLogModel.RunLogDTO stride = new RunLogModel.RunLogDTO();
            List<RunLogModel.ValueDTO> strideNodes = new ArrayList<>();
            RunLogModel.RunLogDTO altitude = new RunLogModel.RunLogDTO();
            List<RunLogModel.ValueDTO> altitudeNodes = new ArrayList<>();
            RunLogModel.RunLogDTO realSpeed = new RunLogModel.RunLogDTO();
            List<RunLogModel.ValueDTO> realSpeedNodes = new ArrayList<>();


            //cadence & stride
            float cadenceMax = Integer.MIN_VALUE;
            float cadenceMin = Integer.MAX_VALUE;
            int strideMax = Integer.MIN_VALUE;
            int strideMin = Integer.MAX_VALUE;
            int altitudeMax = Integer.MIN_VALUE;
            int altitudeMin = Integer.MAX_VALUE;
            float realSpeedMax = Float.MIN_VALUE;
            float realSpeedMin = Float.MAX_VALUE;
            RunningDbModel preKmRecord = null;
            float cadenceSum = 0;
            int strideCount = 0;
            float strideSum = 0;
            float altitudeSum = 0;

            // Rows whose cadence is -1 or 0 are treated as having no reading and add nothing to
            // the list, sum, max or min.
            for (int i = 0; i < runningDbModels.size(); i++) {
                RunningDbModel record = runningDbModels.get(i);
                //cadence数值记录
                if (record.getCadence() != -1.0f && record.getCadence() != 0) {
                    cadenceNodes.add(new RunLogModel.ValueDTO(String.valueOf(record.getCadence()), String.valueOf(record.getTimestamp()), String.valueOf(record.getDuration())));
                    cadenceMax = Math.max(record.getCadence(), cadenceMax);
                    cadenceMin = Math.min(record.getCadence(), cadenceMin);
                    cadenceSum += record.getCadence();

                }
            }

            //stride数值记录
            for (int i = 0; i < runningDbModels.size(); i++) {
                RunningDbModel record = runningDbModels.get(i);
                // Stride is truncated to int first. Zero strides are kept as nodes and in max and
                // min, but are left out of the average; strides 0, 100 and 110 give an average of
                // 105 and a minimum of 0.
                int rCale = (int)record.getStride();
                if (rCale != -1.0f) {
                    strideNodes.add(new RunLogModel.ValueDTO(String.valueOf(rCale), String.valueOf(record.getTimestamp()), String.valueOf(record.getDuration())));
                    strideMax = Math.max(rCale, strideMax);
                    strideMin = Math.min(rCale, strideMin);
                    //均值
                    if(rCale != 0.0f)
                    {
                        strideCount+=1;
                        strideSum+=rCale;
                    }

                }

            }

            // only every other record is sampled after a hit
            boolean stepSkip = false;
            //altitude数值记录
            for (int i = 0; i < runningDbModels.size(); i++) {

                RunningDbModel record = runningDbModels.get(i);
                // After a row with non-zero altitude is taken, the next row is skipped whatever it
                // holds, and zero-altitude rows start no skip. Altitudes 0, 5, 6, 7, 0, 8 yield 5,
                // 7 and 8.
                if(!stepSkip)
                {
                    if (record.getAltitude() != 0) {
                        // The altitude is rounded to two decimals before the sum, and max and min
                        // keep only the integer part.
                        String val = String.format(Locale.CHINA, "%.2f", record.getAltitude());
                        altitudeNodes.add(new RunLogModel.ValueDTO(val, String.valueOf(record.getTimestamp()), String.valueOf(record.getDuration())));
                        altitudeMax = (int) Math.max(Double.parseDouble(val), altitudeMax);
                        altitudeMin = (int) Math.min(Double.parseDouble(val), altitudeMin);
                        altitudeSum += Double.parseDouble(val);
                        stepSkip = true;
                    }
                }
                else {
                    stepSkip = false;
                }

            }

            //pace 数值记录
            //获取到节点后，寻找节点
            for (int i = 0; i < runningDbModels.size(); i++) {
                RunningDbModel record = runningDbModels.get(i);
                //相邻节点相减
                if (record.getTagKm() != 0) { //记录节点
                    // The first marked row measures from the start of the run; later marked rows
                    // use the duration and distance gained since the previous marked row. A marked
                    // row whose distance gain is zero adds no split but still becomes the new
                    // reference.
                    if (preKmRecord == null) {
                        if(record.getDistance() != 0)
                        {
                            Logger.debug("RunningDataUtil","space:"+record.getDuration()+" "+record.getDistance());
                            paces.add(String.valueOf((int)(1000 * record.getDuration() / record.getDistance())));
                        }
                    }
                    else {
                        float timeDif = record.getDuration() - preKmRecord.getDuration();
                        float spaceDif = record.getDistance() - preKmRecord.getDistance();
                        if(spaceDif != 0)
                        {
                            Logger.debug("RunningDataUtil","space:"+record.getDuration()+" "+preKmRecord.getDuration()+"  "+record.getDistance()+"  "+preKmRecord.getDistance());
                            paces.add(String.valueOf((int)(timeDif * 1000/( spaceDif))));
                        }
                    }
                    preKmRecord = runningDbModels.get(i);
                }

            }
            //最后一条
            if (runningDbModels.size() > 0) {
                RunningDbModel lastRecord = runningDbModels.get(runningDbModels.size() - 1);

                if (paces.size() == 0){
                if(lastRecord.getDistance() !=0)
                {
                    paces.add(String.valueOf((int)(1000 * lastRecord.getDuration() / lastRecord.getDistance())));
                    Logger.debug("RunningDataUtil","space last:"+lastRecord.getDuration()+" "+lastRecord.getDistance());
                }}
                //不足 1km剩余
                else {
                    float spaceLast = lastRecord.getDistance() - preKmRecord.getDistance();
                    if(spaceLast > 0)
                    {
                        Logger.debug("RunningDataUtil","space last:"+lastRecord.getDuration()+" "+preKmRecord.getDuration()+"  "+lastRecord.getDistance()+"  "+preKmRecord.getDistance());
                        paces.add(String.valueOf((int) (1000 *(lastRecord.getDuration() - preKmRecord.getDuration()) / (spaceLast))));
                    }

                }

            }

            //realSpeed数值记录
            stepSkip = false;
            // Speed uses the same take-one, skip-next sampling as altitude.
            for (int i = 0; i < runningDbModels.size(); i++) {
                RunningDbModel record = runningDbModels.get(i);
                if(!stepSkip)
                {
                    if (record.getRealSpeed() != 0) {
                        if (record.getRealSpeed() != 0) {
                            realSpeedNodes.add(new RunLogModel.ValueDTO(String.valueOf(record.getRealSpeed()), String.valueOf(record.getTimestamp()), String.valueOf(record.getDuration())));
                            realSpeedMax = Math.max(record.getRealSpeed(), realSpeedMax);
                            realSpeedMin = Math.min(record.getRealSpeed(), realSpeedMin);
                        }
                        stepSkip = true;
                    }
                }
                else {
                    stepSkip = false;
                }

            }

            //平均速度 = 总距离/总时间
            float averageRealSpeed = runningDbModels.size() > 0 ? AppStatusChecker.divide(runningDbModels.get(runningDbModels.size() - 1).getDistance(),(runningDbModels.get(runningDbModels.size() - 1).getDuration() * 1000),2) : 0;

            //cadenceAve
            cadence.setValues(cadenceNodes);
            // Averages are truncated to int. Empty node lists and untouched sentinels are written
            // as "0", so bindRunLog always receives parseable strings.
            cadence.setAve(cadenceNodes.size() == 0 ? "0" : String.valueOf((int) (cadenceSum / cadenceNodes.size())));
            cadence.setMax(cadenceMax == Integer.MIN_VALUE ? "0" : String.valueOf((int) cadenceMax));
            cadence.setMin(cadenceMin == Integer.MAX_VALUE ? "0" : String.valueOf((int) cadenceMin));

            stride.setValues(strideNodes);
            // The stride average divides by strideCount, the number of non-zero strides, rather
            // than by the node count.
            stride.setAve(strideNodes.size() == 0 ? "0" :  String.valueOf((int) (strideSum / strideCount)));
            stride.setMax(strideMax == Integer.MIN_VALUE ? "0" : String.valueOf((int) strideMax));
            stride.setMin(strideMin == Integer.MAX_VALUE ? "0" : String.valueOf((int) strideMin));

            altitude.setValues(altitudeNodes);
            altitude.setAve(altitudeNodes.size() == 0 ? "0" : String.valueOf((int) (altitudeSum / altitudeNodes.size())));
            altitude.setMax(altitudeMax == Integer.MIN_VALUE ? "0" : String.valueOf((int) altitudeMax));
            altitude.setMin(altitudeMin == Integer.MAX_VALUE ? "0" : String.valueOf((int) altitudeMin));

            realSpeed.setValues(realSpeedNodes);
            // The speed average is the overall distance-over-time value computed above, not the
            // mean of the sampled nodes.
            realSpeed.setAve(realSpeedNodes.size() == 0 ? "0.0" : String.valueOf(averageRealSpeed));
            realSpeed.setMax(realSpeedMax == Float.MIN_VALUE ? "0.0" : String.valueOf(realSpeedMax));
            realSpeed.setMin(realSpeedMin == Float.MAX_VALUE ? "0.0" : String.valueOf(realSpeedMin));

            RunLogModel runLogModel = new RunLogModel();
            runLogModel.setPace(paces);
            runLogModel.setCadence(cadence);
            runLogModel.setStride(stride);
            runLogModel.setAltitude(altitude);
            runLogModel.setRealSpeed(realSpeed);
            // Stored before bindRunLog, which passes the field on to bindChartData.
            runningRecords = runningDbModels;
            bindRunLog(runLogModel);
        }

        // Shows the distance truncated to exactly two decimals, so 5.237 shows as "5.23" and 5 as
        // "5.00".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(mRunInfo.distance));
        bigDecimal = bigDecimal.setScale(2, RoundingMode.FLOOR);
        tvDistanceValue.setText(bigDecimal.toString());
        // This local variable shadows the field and reads the start time kept in mRunInfo.
        long startTime = mRunInfo.startTime;
        StringBuilder sb = new StringBuilder();


        // Formats the start as year/month/day hour:minute in the device time zone. Month is
        // zero-based, hence the + 1, and each part below 10 gets a leading zero, so month index 2
        // prints as "03".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        sb.append(calendar.get(Calendar.YEAR)).append("/");
        if ((calendar.get(Calendar.MONTH) + 1) < 10) sb.append("0");
        sb.append(calendar.get(Calendar.MONTH) + 1).append("/");
        if (calendar.get(Calendar.DATE) < 10) sb.append("0");
        sb.append(calendar.get(Calendar.DATE)).append(" ");

        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) sb.append("0");
        sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        if (calendar.get(Calendar.MINUTE) < 10) sb.append("0");
        sb.append(calendar.get(Calendar.MINUTE));

        tvRunTimeValue.setText(sb.toString());
        String duration = ScreenUtils.formatDuration(mRunInfo.duration);
        mTvDurationValue.setText(duration);
        mTvCaloriesValue.setText(String.valueOf(mRunInfo.calories));
        // Source 0 hides both heart-rate sections and shows the step count. Any other source shows
        // them and, for remote runs, requests heart-rate data with the same three parameters,
        // passing the result and errors to presenter-bound callbacks. In both cases the title
        // falls back to a string resource when mRunInfo.title is empty.
        if (mRunInfo.source == 0) {
            ivRunResult.setImageDrawable(getResources().getDrawable(R.drawable.j3));
            String title = TextUtils.isEmpty(mRunInfo.title) ? getString(R.string.d3) : mRunInfo.title;
            tvRunResult.setText(title + " · " + mRunningType.getDesc());
            mClHeartRateLayout.setVisibility(View.GONE);
            mClHeartRateContainer.setVisibility(View.GONE);
            tvStepLabel.setText(getResources().getString(R.string.l0));
            tvStep.setText(String.valueOf(mRunInfo.step));
        }else {
            ivRunResult.setImageDrawable(getResources().getDrawable(R.drawable.je));
            String title = TextUtils.isEmpty(mRunInfo.title) ? getString(R.string.d4) : mRunInfo.title;
            tvRunResult.setText(title + " · " + mRunningType.getDesc());
            mClHeartRateLayout.setVisibility(View.VISIBLE);
            mClHeartRateContainer.setVisibility(View.VISIBLE);
            tvStepLabel.setText(getResources().getString(R.string.ar));
            if (!mIsLocal) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.setApi(GetRunHeartRateApi.class);
                requestBuilder.param("runId", mRunInfo.runId);
                requestBuilder.param("personId", mRunInfo.personId);
                requestBuilder.param("followRelationType", mRunInfo.followRelationType);
                Request request = requestBuilder.build();
                Observable<HttpResponse<RunHeartRateModel>> observable = AppSettingsNavigator.execute(request);
                RxRequests.wrap(presenter.context, request, observable).map(HttpResponse::getData)
                        .subscribe(new HeartRateOnNext(presenter), new HeartRateOnError(presenter), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            }
        }



    }


    public abstract void initViews();

    /**
     * Returns a fixed label for zones 0 to 5, ordered from the maximum sprint band at 0 down to
     * the resting heart-rate band at 5. Any other value returns an empty string.
     */
    public final String getHeartRateZoneName(int zone) {
        String name = "";
        switch (zone) {
            case 0: {
                name = "极限冲刺区间";
                break;
            }
            case 1: {
                name = "无氧耐力区间";
                break;
            }
            case 2: {
                name = "有氧耐力区间";
                break;
            }
            case 3: {
                name = "有氧燃脂区间";
                break;
            }
            case 4: {
                name = "热身放松区间";
                break;
            }
            case 5: {
                name = "平静心率区间";
                break;
            }
        }
        return name;
    }

    /**
     * Implemented by subclasses to show a RunDetailModel; this class never calls it.
     */
    public abstract void bindRunDetail(RunDetailModel runDetailModel);

    /**
     * Cancels a running query with interruption before starting a new one on AsyncTask's default
     * serial executor. A cancelled task gets onCancelled instead of onPostExecute, so its rows are
     * not bound.
     */
    public void loadLocalRecords() {
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        mLoadTask = new LocalRecordsTask(this);
        mLoadTask.execute();
    }

    /**
     * While true, handleBackPressed swallows the back key; onRestart clears it, and nothing in
     * this class sets it to true.
     */
    public boolean mShouldBlockBack;

    /**
     * Shows the toast only for runs that are not local.
     */
    public void showRemoteHint(){
        if (!mIsLocal) {
            ScreenUtils.showToast(this,getResources().getString(R.string.kd),1);
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Back navigation is enabled again each time the activity returns from being stopped.
        mShouldBlockBack = false;
    }




}
