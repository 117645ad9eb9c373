/*
 * Shows the result of a finished outdoor run, ride or walk: the route on an AMap map, a
 * point-by-point replay of that route, and altitude, pace or speed charts. Route points come from
 * one of two places. A downloaded or cached run data file is read off the main thread by
 * LoadRunTask. For local runs, database records are passed to bindChartData. Both paths flag (0,0)
 * points, split the points into segments, compute the replay delay and then call
 * setReplayMode(false) to draw the whole route. Replay clears the map through setReplaying, then
 * setReplayMode(true) posts a DrawRunnable on the main handler that feeds points through
 * drawPoints, sharing drawnIndex, polylineOptionsList and the marker lists; a background
 * HandlerThread runs screenshot work, and onDestroy releases the download listener, handlers and
 * task.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.LocationFileModel;
import com.dalbevio.smartwear.running.model.RunDetailModel;
import com.dalbevio.smartwear.running.model.RunLogModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.ClickedContainer;
import com.dalbevio.smartwear.running.widget.LineChartView;
import com.fuyunhealth.guard.R;

import app.base.framework.download.FileDownloader;
import app.base.framework.download.model.DownloadInfo;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.base.smartwear.running.RouteFilter;
import app.base.smartwear.running.action.ClickConsumer;
import app.base.smartwear.running.action.CloseClickListener;
import app.base.smartwear.running.action.DrawRunnable;
import app.base.smartwear.running.action.FullScreenClickListener;
import app.base.smartwear.running.action.HideRunnable;
import app.base.smartwear.running.action.LocationListTypeToken;
import app.base.smartwear.running.action.LocationTimeComparator;
import app.base.smartwear.running.action.MapClickListener;
import app.base.smartwear.running.action.PlayClickListener;
import app.base.smartwear.running.action.RestartClickListener;
import app.base.smartwear.running.action.ScreenshotRunnable;
import app.base.smartwear.running.action.StopClickListener;
import app.core.sport.chart.model.ChartPoint;
import app.base.smartwear.running.map.MapStyleHelper;
import lib.core.app.util.AppStatusChecker;
import lib.json.util.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RunningOutdoorResultActivity extends BaseRunningResultActivity {
    /**
     * Time-sorted points from the run data file, or points built from database records for local
     * runs; the whole list is replaced on each load.
     */
    public List<LocationFileModel> locationFiles = new ArrayList<>();
    /**
     * Last path segment of the run data path; LoadRunTask reads the file of this name from the run
     * data directory.
     */
    public String runFileName;
    public int replayState; // 1 downloading, 2 downloaded
    public MapView mapView;
    public ImageView mapFooterImage;
    public AMap map;
    /**
     * Built while the activity is constructed on the main thread, so replay runnables posted here
     * touch the map on the UI thread.
     */
    public Handler mainHandler = new Handler();
    public Runnable playbackRunnable = null;
    /**
     * Route as split by AppStatusChecker.splitSegments; setReplayMode(false) draws one polyline
     * per inner list.
     */
    public List<List<LocationFileModel>> segments = new ArrayList<>();
    /**
     * Number of points drawPoints has added since setReplaying last set it to 0; it is the first
     * index the next drawPoints call draws.
     */
    public int drawnIndex = 0;
    public int replayIndex = 0;
    /**
     * Divisor raised by computeSampleInterval to thin the point count until the delay reaches 10
     * ms; it starts at 1.
     */
    public int stepIndex = 1;
    /**
     * Delay in milliseconds between replay steps; it stays 30 until computeSampleInterval sets it.
     */
    public int sampleInterval2 = 30;
    public boolean replaying = false;
    public RelativeLayout promptLayout;
    public ImageView restartButton;
    public ImageView fullScreenButton;
    public ImageView playButton;
    public ImageView stopButton;
    public Polyline routePolyline;
    public Runnable loadRunnable = null;
    /**
     * New tag markers take this visibility.
     */
    public boolean markersVisible = true;
    public boolean isFullScreen = false;
    public List<Marker> tagMarkers;
    public List<Marker> startEndMarkers;
    public View headerView;
    public RelativeLayout mapBottomLayout;
    public FsTextView titleText;
    public ClickedContainer bottomSheet;
    public HandlerThread screenshotThread;
    public Handler screenshotHandler;
    /**
     * Starts true so no capture is scheduled until bindRunDetail finds that the detail has no
     * thumbnail.
     */
    public boolean hasThumbnail = true;
    public Handler captureHandler;
    public Runnable captureRunnable;
    /**
     * One PolylineOptions per drawn segment; the last entry is the current options that new points
     * are added to.
     */
    public List<PolylineOptions> polylineOptionsList;
    public boolean replayCompleted = false;
    /**
     * Set once any loaded point is exactly (0,0) and not cleared by the shown code; it lets the
     * prompt layout show while the route is non-empty and replay has not completed.
     */
    public boolean hasZeroCoordinate = false;
    /**
     * Null until initCustomMapStyle runs, so a load before map setup passes null to splitSegments.
     */
    public RouteFilter routeFilter = null;
    public boolean isFirstPoint = true;
    /**
     * Last point drawn or replayed; the end marker is placed here.
     */
    public LatLng lastPoint;
    public LatLngBounds routeBounds;
    public Marker currentMarker;
    /**
     * Altitude and speed Y-axis bounds for the charts; both minimums are clamped to at most 0.
     */
    public float maxAltitude;
    public float minAltitude;
    public float maxSpeed;
    public float minSpeed;
    public ImageView closeButton;
    public ConstraintLayout cyclingLayout;
    public ConstraintLayout walkingLayout;
    public ImageView typeIcon;
    public ConstraintLayout contentLayout;
    public GridLayout statsGrid;
    public ConstraintLayout outdoorLayout;
    public LineChartView altitudeChart, paceChart;
    public FsTextView distanceText, paceText, altitudeGainText;
    public LineChartView speedChart;
    public FsTextView speedText, cadenceText, avgSpeedText, paceValueText, paceUnitText, maxSpeedText, avgPaceText;
    public LoadRunTask loadTask2;
    /** The base screen's run, type, source, views and the route capture, under this screen's names. */
    public base.kit.app.running.model.RunInfo runInfo;
    public RunningType runningType;
    public boolean isLocal;
    public FsTextView titleView;
    public ImageView iconView, headerIcon;
    public androidx.core.widget.NestedScrollView scrollView;
    public GridLayout gridLayout;
    public Bitmap screenshotBitmap;

    /**
     * Upper clamp for chart Y minimums, e.g. a minimum altitude of 12.5 becomes 0 while -3 stays
     * -3.
     */
    public static final int zeroValue = 0;

    /**
     * Reads the run data file on a background thread, then parses it on the main thread and drives
     * the route drawing. The activity is held through a WeakReference, so a pending task does not
     * keep a finished activity reachable.
     */
    public static class LoadRunTask extends AsyncTask {
        public static final int defaultFlag = 0;

        public final WeakReference<RunningOutdoorResultActivity> activityRef;

        public LoadRunTask(RunningOutdoorResultActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The file name comes from runFileName, which bindRunDetail sets before this task is
            // started.
            File file = new File(ScreenUtils.getRunDataDir(activityRef.get()) +
                    File.separator + activityRef.get().runFileName);
            String json = "";
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // available() serves as the file length and one read() fills the buffer; the
                    // bytes are decoded with the platform default charset.
                    int length = fis.available();
                    byte[] buffer = new byte[length];
                    fis.read(buffer);
                    json = new String(buffer);
                    fis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns an empty string when the file is missing or reading fails, and onPostExecute
            // skips that case.
            return json;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            String json = (String) o;
            // An empty string or a bare empty JSON array leaves the map untouched.
            if (!TextUtils.isEmpty(json) && !"[]".equals(json)) {
                try {
                    JsonHelper jsonHelper = new JsonHelper();
                    List<LocationFileModel> list =
                            jsonHelper.fromJson(json, new LocationListTypeToken(this).getType());
                    // Sorting by LocationTimeComparator puts points in time order before they are
                    // segmented, so markers and the replay follow that order.
                    Collections.sort(list, LocationTimeComparator.INSTANCE);
                    activityRef.get().locationFiles = list;
                    if (activityRef.get().locationFiles != null) {
                        for (LocationFileModel model : list) {
                            // Each point here only feeds the (0,0) check. A latitude or longitude
                            // that does not parse throws NumberFormatException, the catch below
                            // prints it, and nothing is drawn.
                            LatLng point = new LatLng(Double.parseDouble(model.getLatitude()),
                                    Double.parseDouble(model.getLongitude()));
                            activityRef.get().checkLocation(point);
                        }
                        // runInfo.distance is scaled by 1000 before splitting; bindChartData makes
                        // the same call for local records.
                        activityRef.get().segments =
                                AppStatusChecker.splitSegments(activityRef.get().runInfo.distance * 1000
                                        , list, activityRef.get().routeFilter);
                        // At zero distance the replay delay keeps its previous value, which is 30
                        // ms on a first load.
                        if (activityRef.get().runInfo.distance != 0) {
                            activityRef.get().computeSampleInterval();
                        }
                        activityRef.get().setReplayMode(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered with FileDownloader in onCreate and removed in onDestroy. replayState becomes 1
     * when a download starts and 2 when it completes; the progress callback changes nothing.
     */
    public final FileDownloader.Listener runningListener = new FileDownloader.Listener() {
        @Override
        public void onStart(int taskId, long totalBytes, @Nullable Map<String, String> headers) {
            replayState = 1;
        }

        @Override
        public void onProgress(long loadedBytes, long totalBytes) {
            if (replayState == 1) {
            }
        }

        @Override
        public void onComplete(@Nullable DownloadInfo model) {
            replayState = 2;
            // A completed download loads the file from disk; a null result switches the layout to
            // its no-route form.
            if (model != null) {
                loadRunDataFile();
            } else {
                updateLayoutForMode(false);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.be;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileDownloader.addListener(runningListener);
        // One background thread backs both screenshotHandler and captureHandler, so HideRunnable
        // and ScreenshotRunnable run one after another on it, never at the same time.
        screenshotThread = new HandlerThread("screenshot");
        screenshotThread.start();
        screenshotHandler = new Handler(screenshotThread.getLooper());
        captureHandler = new Handler(screenshotThread.getLooper());
        // These lists must exist before any load calls setReplayMode or the marker helpers that
        // add to them.
        polylineOptionsList = new ArrayList<>();
        tagMarkers = new ArrayList<>();
        startEndMarkers = new ArrayList<>();
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        // Initialize map
        if (map == null) {
            // mapView is assigned only in initViews, and this call dereferences it, so initViews
            // has to have run by this point.
            map = mapView.getMap();
            initCustomMapStyle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Pending replay, hide and capture runnables are removed and a running load task is
        // cancelled, so none of them acts on the destroyed activity.
        if (playbackRunnable != null) {
            mainHandler.removeCallbacks(playbackRunnable);
            playbackRunnable = null;
        }

        if (screenshotThread != null && screenshotThread.isAlive()) {
            screenshotThread.quit();
        }
        if (loadRunnable != null) {
            screenshotHandler.removeCallbacks(loadRunnable);
            loadRunnable = null;
        }

        if (loadTask2 != null && loadTask2.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask2.cancel(true);
            loadTask2 = null;
        }

        // Removing the listener keeps later download callbacks from reaching this activity.
        if (runningListener != null) {
            FileDownloader.listeners.remove(runningListener);
        }
        if (captureRunnable != null) {
            captureHandler.removeCallbacks(captureRunnable);
            captureRunnable = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        // On return the prompt reappears only if replay has not finished, some point was (0,0) and
        // a route was drawn.
        if (promptLayout != null && !replayCompleted && hasZeroCoordinate && !isRouteEmpty()) {
            promptLayout.setVisibility(View.VISIBLE);
        }
        // For local runs loadLocalRecords is called on every resume, not only the first one.
        if (isLocal){
            Logger.debug(TAG,
                    "startFindLocalPointsTask------>" + ScreenUtils.formatTime(System.currentTimeMillis()));
            loadLocalRecords();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void initViews() {
        runInfo = mRunInfo;
        runningType = mRunningType;
        isLocal = mIsLocal;
        titleView = mTvTitle;
        iconView = mIvTitle;
        headerIcon = ivTitleIcon;
        scrollView = mMainContainer;
        gridLayout = mGridLayout;
        titleText = findViewById(R.id.a88);
        headerView = findViewById(R.id.a9c);
        typeIcon = findViewById(R.id.mo);
        mapBottomLayout = findViewById(R.id.vt);
        bottomSheet = findViewById(R.id.rh);
        bottomSheet.setScrollView(scrollView);
        mapFooterImage = findViewById(R.id.mn);
        mapView = findViewById(R.id.rl);
        restartButton = findViewById(R.id.m8);
        playButton = findViewById(R.id.mk);
        fullScreenButton = findViewById(R.id.mh);
        stopButton = findViewById(R.id.mr);
        statsGrid = findViewById(R.id.h8);
        speedText = findViewById(R.id.a5c);
        cadenceText = findViewById(R.id.a5_);
        avgSpeedText = findViewById(R.id.a59);
        paceValueText = findViewById(R.id.a5a);
        paceUnitText = findViewById(R.id.a5b);
        maxSpeedText = findViewById(R.id.a70);
        avgPaceText = findViewById(R.id.a4n);
        promptLayout = findViewById(R.id.w4);
        contentLayout = findViewById(R.id.ga);
        closeButton = findViewById(com.dalbevio.smarthealth.R.id.iv_close);
        distanceText = findViewById(R.id.a4m);
        altitudeChart = findViewById(R.id.fw);
        paceChart = findViewById(R.id.fs);
        paceText = findViewById(R.id.a73);
        altitudeGainText = findViewById(R.id.a57);
        cyclingLayout = findViewById(R.id.gc);
        walkingLayout = findViewById(R.id.gj);
        outdoorLayout = findViewById(R.id.gg);
        speedChart = findViewById(R.id.fu);
        ConstraintLayout chartsLayout = findViewById(R.id.gk);
        titleText.setText(runningType.getDesc());

        // Running types other than these three keep whatever icon the layout sets.
        if (runningType ==  RunningType.OUTDOOR){
                typeIcon.setImageResource(R.drawable.jz);
        }else if (runningType == RunningType.CYCLING){
                typeIcon.setImageResource(R.drawable.l0);
        }else if (runningType == RunningType.WALKING){
                typeIcon.setImageResource(R.drawable.lp);
        }
        // Cycling shows the stats grid and cycling block and hides the charts block; every other
        // type shows the generic grid, the walking, outdoor and charts blocks.
        if (runningType == RunningType.CYCLING) {
            gridLayout.setVisibility(View.GONE);
            statsGrid.setVisibility(View.VISIBLE);
            cyclingLayout.setVisibility(View.VISIBLE);
            walkingLayout.setVisibility(View.GONE);
            outdoorLayout.setVisibility(View.GONE);
            chartsLayout.setVisibility(View.GONE);
        } else {
            gridLayout.setVisibility(View.VISIBLE);
            statsGrid.setVisibility(View.GONE);
            cyclingLayout.setVisibility(View.GONE);
            walkingLayout.setVisibility(View.VISIBLE);
            outdoorLayout.setVisibility(View.VISIBLE);
            chartsLayout.setVisibility(View.VISIBLE);
        }


        closeButton.setOnClickListener(new CloseClickListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));
        fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
        // Ignore repeated clicks within one second
        AppStatusChecker.clicks(headerIcon).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
    }

    /**
     * Sends is_local and total_time extras; start below sends neither.
     */
    public static void startWithTotalTime(Context context, String runId, String personId, int totalTime,
                                          String followRelationType, boolean isLocal, int runType) {
        Intent intent = new Intent(context, RunningOutdoorResultActivity.class);
        intent.putExtra("run_id", runId);
        intent.putExtra("person_id", personId);
        intent.putExtra("total_time", totalTime);
        intent.putExtra("follow_relation_type", followRelationType);
        intent.putExtra("is_local", isLocal);
        intent.putExtra("run_type", runType);
        context.startActivity(intent);
    }

    public static void start(Context context, String runId, String personId, String followRelationType,
                             int runType) {
        Intent intent = new Intent(context, RunningOutdoorResultActivity.class);
        intent.putExtra("run_id", runId);
        intent.putExtra("person_id", personId);
        intent.putExtra("follow_relation_type", followRelationType);
        intent.putExtra("run_type", runType);
        context.startActivity(intent);
    }

    /**
     * Any load task still running is cancelled first, so its onPostExecute does not run and only
     * the newest task parses and draws.
     */
    public final void loadRunDataFile() {
        if (loadTask2 != null && loadTask2.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask2.cancel(true);
            loadTask2 = null;
        }
        loadTask2 = new LoadRunTask(this);
        loadTask2.execute(new String[0]);
    }

    /**
     * Sums the points of all segments: under 100 points the delay is 100 ms, otherwise it is 10000
     * / points in integer division. Example: 500 points give 20 ms and the loop is skipped. Zero
     * points give 100 ms, so there is no division by zero.
     */
    public final void computeSampleInterval() {
        int totalPoints = 0;
        for (List<LocationFileModel> segment : segments) {
            totalPoints += segment.size();
        }
        sampleInterval2 = totalPoints < 100 ? 100 : 10000 / totalPoints;

        // While the delay is under 10 ms, stepIndex grows and the point count is divided by it.
        // Example: 2500 points give 4 ms; stepIndex 2 gives 1250 points and 8 ms; stepIndex 3
        // gives 833 points and 12 ms, which ends the loop. stepIndex is not reset here, so a
        // second call starts from the previous divisor.
        while (sampleInterval2 < 10) {
            int sampledPoints = totalPoints / ++stepIndex;
            sampleInterval2 = sampledPoints < 100 ? 100 : 10000 / sampledPoints;
        }
    }

    /**
     * true starts or resumes replay; false draws the whole route at once. Tilt gestures are off in
     * both cases, and the other gestures are on only when not replaying.
     */
    public final void setReplayMode(boolean replay) {
        map.getUiSettings().setAllGesturesEnabled(!replay);
        map.getUiSettings().setTiltGesturesEnabled(false);
        if (replay) {
            // The polyline and DrawRunnable are built only on the first call after setReplaying
            // cleared them, and later calls repost the same runnable. With an emptied options
            // list, getCurrentPolylineOptions creates fresh options with its single default color.
            if (playbackRunnable == null) {
                routePolyline = map.addPolyline(getCurrentPolylineOptions());
                isFirstPoint = true;
                playbackRunnable = new DrawRunnable(this);
            }
            // The first replay step waits sampleInterval2 ms.
            mainHandler.postDelayed(playbackRunnable, sampleInterval2);
        } else {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            // While startMarkerAdded is true, the next point gets the start marker. It is set
            // false after the first point of the first non-empty segment, so exactly one start
            // marker is placed.
            boolean startMarkerAdded = true;
            for (int i = 0; i < segments.size(); i++) {
                List<LocationFileModel> segment = segments.get(i);
                List<Integer> colorList = new ArrayList<>();
                PolylineOptions polylineOptions = new PolylineOptions().width(18.0F)
                        .colorValues(colorList).useGradient(true).zIndex(1.0F);
                // Adding the new options to the list first makes them the current options for the
                // calls below.
                polylineOptionsList.add(polylineOptions);

                for (int j = 0; j < segment.size(); j++) {
                    LatLng point = new LatLng(Double.parseDouble(segment.get(j).getLatitude()),
                            Double.parseDouble(segment.get(j).getLongitude()));
                    if (startMarkerAdded) {
                        //起点标志
                        addEndpointMarker(point, true);
                        startMarkerAdded = false;
                    }
                    // A tagKm other than the string "0" marks a labelled point, which gets a tag
                    // marker carrying that text.
                    if (!"0".equals(segment.get(j).getTagKm())) {
                        addTagMarker(segment.get(j).getTagKm(), point);
                    }
                    getCurrentPolylineOptions().add(point);
                    boundsBuilder.include(point);
                    lastPoint = point;
                    // Each point is colored by its pace for the running type, and cycling
                    // overwrites that with a color from the point's speed. One color is added per
                    // point, keeping the color list parallel to the point list for the gradient.
                    int color = AppStatusChecker.getPaceColor(this,
                            segment.get(j).getPace(), runningType);
                    if (runningType == RunningType.CYCLING){
                        color = AppStatusChecker.getSpeedColor(this,
                                segment.get(j).getRealSpeed());

                    }

                    getCurrentPolylineOptions().getColorValues().add(color);
                }
                getCurrentPolylineOptions().colorValues(getCurrentPolylineOptions().getColorValues());
                // One map polyline is added per segment, so consecutive segments are not joined to
                // each other.
                routePolyline = map.addPolyline(getCurrentPolylineOptions());
                routePolyline.setPoints(getCurrentPolylineOptions().getPoints());
            }
            //终点标志
            addEndpointMarker(lastPoint, false);
            routeBounds = boundsBuilder.build();
            // The camera fits every drawn point, with 50 dp padding on the left and right, 100 dp
            // at the top and 220 dp at the bottom.
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(routeBounds,
                    (int) ScreenUtils.dp2px(50),
                    (int) ScreenUtils.dp2px(50),
                    (int) ScreenUtils.dp2px(100),
                    (int) ScreenUtils.dp2px(220)));
            // The bottom sheet and footer sizes follow whether any points were drawn.
            updateLayoutForMode(!isRouteEmpty());
            // A running replay hides the prompt. Otherwise the prompt shows only when replay has
            // not completed, the route is non-empty and a (0,0) point was seen.
            if (replaying) {
                promptLayout.setVisibility(View.GONE);
            } else if (!replayCompleted && !isRouteEmpty() && hasZeroCoordinate) {
                promptLayout.setVisibility(View.VISIBLE);
            }
            // When the run detail had no thumbnail, a capture runs on the screenshot thread 1 s
            // after the route is drawn.
            if (!hasThumbnail) {
                captureRunnable = new ScreenshotRunnable(this);
                captureHandler.postDelayed(captureRunnable, 1000L);
            }
            // The moving replay marker is removed, so the full-route view keeps only the start,
            // end and tag markers.
            if (currentMarker != null) {
                currentMarker.remove();
                currentMarker = null;
            }
        }
    }

    /**
     * Adds the points of segment from index drawnIndex up to lastIndex - 1, advancing drawnIndex
     * once per point; if drawnIndex is already at or past lastIndex, nothing happens. Example:
     * drawnIndex 4 and lastIndex 7 add points 4, 5 and 6 and leave drawnIndex at 7.
     */
    public final void drawPoints(List<LocationFileModel> segment, int lastIndex) {
        for (int i = drawnIndex; i < lastIndex; i++) {
            LatLng point = new LatLng(Double.parseDouble(segment.get(i).getLatitude()),
                    Double.parseDouble(segment.get(i).getLongitude()));
            // isFirstPoint is reset in setReplayMode(true), so the first replayed point gets the
            // start marker.
            if (isFirstPoint) {
                addEndpointMarker(point, true);
                isFirstPoint = false;
            }
            if (!"0".equals(segment.get(i).getTagKm())) {
                addTagMarker(segment.get(i).getTagKm(), point);
            }

            // The moving marker is created once, centered on its icon, and only repositioned
            // afterwards.
            if (currentMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.j1));
                markerOptions.anchor(0.5f, 0.5f);
                currentMarker = map.addMarker(markerOptions);
            }
            currentMarker.setPosition(point);
            currentMarker.setVisible(true);
            // Points go into the current PolylineOptions only; the map polyline is not updated
            // here.
            getCurrentPolylineOptions().add(point);
            lastPoint = point;
            drawnIndex++;
        }
    }

    /**
     * Builds the marker icon from an inflated layout showing the tag text. The title is the tag
     * followed by a string resource, info windows are off, and each marker is kept in tagMarkers.
     */
    public final void addTagMarker(String tag, LatLng latLng) {
        View markerView = LayoutInflater.from(this).inflate(R.layout.eh, null);
        FsTextView distanceText = markerView.findViewById(R.id.a84);
        distanceText.setText(tag);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.title(tag + getString(R.string.o5));
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        Marker marker = map.addMarker(markerOptions);
        marker.setInfoWindowEnable(false);
        marker.setVisible(markersVisible);
        tagMarkers.add(marker);
    }

    /**
     * A null point is ignored, which covers lastPoint when no point was drawn. Start icons depend
     * on the running type, and the end icon is fixed.
     */
    public final void addEndpointMarker(LatLng latLng, boolean isStart) {
        if (latLng != null) {
            Resources resources = getResources();
            Bitmap icon = BitmapFactory.decodeResource(resources, isStart ? AppStatusChecker.getStartIcon(runningType) : R.drawable.p6);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            Marker marker = map.addMarker(markerOptions);
            marker.setInfoWindowEnable(false);
            startEndMarkers.add(marker);
        }
    }

    /**
     * Returns the last options in the list. On an empty list it creates options with a fixed base
     * color and an empty color list, stores them and returns them, so callers always get non-null
     * options that the next call returns again.
     */
    public final PolylineOptions getCurrentPolylineOptions() {
        if (polylineOptionsList.size() > 0) {
            return polylineOptionsList.get(polylineOptionsList.size() - 1);
        } else {
            PolylineOptions polylineOptions = new PolylineOptions().width(18.0F)
                    .color(getResources().getColor(R.color.da))
                    .colorValues(new ArrayList<Integer>()).useGradient(true).zIndex(1.0F);
            polylineOptionsList.add(polylineOptions);
            return polylineOptions;
        }
    }

    /**
     * True when the list is null or none of its options hold a point; a single point in any
     * options makes the route non-empty.
     */
    public final boolean isRouteEmpty() {
        if (polylineOptionsList != null) {
            for (PolylineOptions polylineOptions : polylineOptionsList) {
                if (polylineOptions != null && polylineOptions.getPoints() != null && polylineOptions.getPoints().size() > 0) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns false for null and for exactly (0,0); the (0,0) case also sets hasZeroCoordinate. A
     * point such as (0, 0.0001) counts as valid.
     */
    public final boolean checkLocation(LatLng point) {
        if (point == null) {
            return false;
        }
        if (0.0D == point.longitude && 0.0D == point.latitude) {
            hasZeroCoordinate = true;
            return false;
        }
        return true;
    }

    public CustomMapStyleOptions mapStyleOptions;

    /**
     * Runs once, when the map is first fetched. It sets the custom style, hides the location dot
     * and controls, sends map clicks to MapClickListener and creates the route filter that
     * splitSegments uses.
     */
    private void initCustomMapStyle() {
        MapStyleHelper registrar = new MapStyleHelper(getApplicationContext());
        mapStyleOptions = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(registrar.getStyleData(true))
                .setStyleExtraData(registrar.getStyleExtraData(true));

        MyLocationStyle mStyle = new MyLocationStyle();
        mStyle.strokeColor(Color.TRANSPARENT);
        mStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mStyle.myLocationType(2);
        mStyle.strokeWidth(1.0F);
        // 隐藏小蓝点
        map.setMyLocationStyle(mStyle);
        // 隐藏定位按钮
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // 隐藏放大缩小按钮
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // 隐藏地图底部logo
        map.getUiSettings().setLogoBottomMargin(-80);
        map.setCustomMapStyle(mapStyleOptions);
        map.setOnMapClickListener(new MapClickListener(this));
        // Created only here, so any load before this leaves routeFilter null.
        routeFilter = new RouteFilter();
        routeFilter.filterLevel = 4;
    }


    public void running_click(View view) {
    }

    /**
     * Stopping removes and drops the replay runnable, so the next setReplayMode(true) builds a new
     * polyline and runnable. In both directions the indices go back to 0 and all markers, options
     * and overlays are cleared, so the route has to be redrawn afterwards. While replaying,
     * restart is GONE and the other three controls are INVISIBLE.
     */
    public final void setReplaying(boolean replaying) {
        if (!replaying) {
            mainHandler.removeCallbacks(playbackRunnable);
            playbackRunnable = null;
        }
        this.replaying = replaying;
        restartButton.setVisibility(replaying ? View.GONE : View.VISIBLE);
        stopButton.setVisibility(replaying ? View.INVISIBLE : View.VISIBLE);
        fullScreenButton.setVisibility(replaying ? View.INVISIBLE : View.VISIBLE);
        playButton.setVisibility(replaying ? View.INVISIBLE : View.VISIBLE);
        drawnIndex = 0;
        replayIndex = 0;

        tagMarkers.clear();
        startEndMarkers.clear();
        polylineOptionsList.clear();
        // map.clear() removes the markers from the map; the clears above only drop this activity's
        // references.
        map.clear();
    }

    /**
     * Hides the title and prompt on the main thread, then runs HideRunnable on the screenshot
     * thread 50 ms later; the runnable is created once and reused.
     */
    public final void startCaptureDelayed() {
        titleView.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        if (loadRunnable == null) {
            loadRunnable = new HideRunnable(this);
        }
        screenshotHandler.postDelayed(loadRunnable, 50L);
    }

    /**
     * With a route, the bottom sheet shows and the type icon hides. The bottom layout is pulled
     * down by 140 dp instead of 75 dp, and the footer image is 125 dp tall instead of 75 dp.
     */
    public final void updateLayoutForMode(boolean hasRoute) {
        bottomSheet.setVisibility(hasRoute ? View.VISIBLE : View.GONE);
        typeIcon.setVisibility(hasRoute ? View.GONE : View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) ScreenUtils.dp2px(hasRoute ? -140.0F : -75.0F);
        mapBottomLayout.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dp2px(hasRoute ? 125.0F : 75.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mapFooterImage.setLayoutParams(layoutParams);

        float density = ScreenUtils.getDensity();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screens under 600 dp tall get a 420 dp bottom sheet and a restart button 110 dp from the
        // top, centered horizontally (-1 is RelativeLayout.TRUE). Example: at density 3, a 1700 px
        // screen is under 1800 px, so this branch applies.
        if (metrics.heightPixels < 600.0F * density) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 420.0F));
            bottomSheet.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin =
                    (int) ScreenUtils.dp2px(110.0F);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            restartButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Records whether a thumbnail exists. For non-local runs with a data path, a cached file is
     * loaded straight away. Otherwise the file is downloaded from the public URL plus the path,
     * and runningListener loads it on completion.
     */
    @Override
    public void bindRunDetail(final RunDetailModel detail) {
        hasThumbnail = !TextUtils.isEmpty(detail.getThumbnail());
        if (!isLocal && !TextUtils.isEmpty(detail.getRunDataPath())) {
            // Example: "a/b/track.json" gives "track.json". A path made only of slashes splits
            // into no parts and is skipped.
            String[] paths = detail.getRunDataPath().split("/");
            if (paths.length > 0) {
                runFileName = paths[paths.length - 1];
                // 下载文件，有则加载，无则下载
                File file = new File(ScreenUtils.getRunDataDir(this) + File.separator + runFileName);
                if (!file.exists()) {
                    // 下载路跑数据文件
                    FileDownloader.download(
                            this.getApplicationContext(), detail.getPublicUrl() + detail.getRunDataPath(),  null);
                } else {
                    loadRunDataFile();
                }
            }
        }
    }

    /**
     * Fills the charts and stat texts from runLog, then rebuilds the route from dbRecords for
     * local runs. Altitude and climb are handled only when runInfo.dataSource is 0, which also
     * decides whether contentLayout shows.
     */
    @Override
    public void bindChartData(RunLogModel runLog, List<RunningDbModel> dbRecords) {
        contentLayout.setVisibility(runInfo.dataSource == 0 ? View.VISIBLE : View.GONE);
        if (runInfo.dataSource == 0) {
            float p = 0.0f;
            int p1 = 0;
            List<RunLogModel.ValueDTO> list = new ArrayList<>();
            if (runLog.getAltitude() != null) {
                RunLogModel.RunLogDTO altitude = runLog.getAltitude();
                maxAltitude = Float.parseFloat(altitude.getMax());
                minAltitude = Math.min(zeroValue, Float.parseFloat(altitude.getMin()));
                long ts = 0;
                float lastValue = Float.MAX_VALUE;
                if (altitude.getValues() != null) {
                    for (int i = 0; i < altitude.getValues().size(); i++) {
                        RunLogModel.ValueDTO valueDTO = altitude.getValues().get(i);
                        // A sample is kept only when its whole-second offset from startTime
                        // differs from the last kept one. ts starts at 0, so samples in the first
                        // second are dropped. Example: offsets of 500, 1200, 1800 and 2100 ms keep
                        // only 1200 and 2100.
                        if (ts != (Long.parseLong(valueDTO.getTs()) - startTime) / 1000) {
                            float value = Float.parseFloat(valueDTO.getVal());
                            // p1 becomes 1 once any kept altitude is above 0.
                            if (value > zeroValue) {
                                p1 = 1;
                            }
                            // Climb sums only the rises between consecutive kept values, and the
                            // first value has no predecessor. Example: 10, 12, 11, 15 give 2 + 4 =
                            // 6.
                            if (lastValue != Float.MAX_VALUE && value > lastValue) {
                                p += value - lastValue;
                            }
                            ts = (Long.parseLong(valueDTO.getTs()) - startTime) / 1000;
                            // Stored copies carry the millisecond offset from startTime as their
                            // timestamp instead of the raw one.
                            RunLogModel.ValueDTO valueDTO2 = new RunLogModel.ValueDTO(valueDTO.getVal(),
                                    (Long.parseLong(valueDTO.getTs()) - startTime) + "", valueDTO.getTm());
                            list.add(valueDTO2);
                            lastValue = value;
                        }
                    }
                }
            }

            // When no altitude is above 0, the series is dropped and climb is 0.
            if (p1 == 0) {
                list.clear();
                p = 0.0f;
            }
            // Climb is truncated to a whole number, e.g. 6.8 shows as 6.
            runInfo.climb = String.valueOf((int) p);
            runInfo.altitudeValues = list;
            altitudeGainText.setText(runInfo.climb);


            ArrayList<ChartPoint> pChartDataList = new ArrayList<>();
            List<RunLogModel.ValueDTO> valuePs = runInfo.altitudeValues;
            if (valuePs != null && valuePs.size() > 0) {
                // Only the first sample is checked. If it has a tm value, every point uses its own
                // tm as x, and a tm that is not an int throws. Otherwise x steps by
                // sampleInterval, e.g. 5 gives 5, 10, 15.
                if (!TextUtils.isEmpty(valuePs.get(0).getTm()))
                    for (int i = 0; i < valuePs.size(); i++) {
                        ChartPoint pChartData = new ChartPoint();
                        pChartData.yValue = Float.parseFloat(valuePs.get(i).getVal());
                        pChartData.xValue = Integer.parseInt(valuePs.get(i).getTm());
                        pChartDataList.add(pChartData);
                    }
                else {
                    int num = 0;
                    for (int i = 0; i < valuePs.size(); i++) {
                        num += sampleInterval;
                        ChartPoint pChartData = new ChartPoint();
                        pChartData.yValue = Float.parseFloat(valuePs.get(i).getVal());
                        pChartData.xValue = num;
                        pChartDataList.add(pChartData);
                    }
                }
            }

            // The altitude series goes to paceChart, with the altitude bounds as its Y range.
            paceChart.setMaxX(maxX);
            paceChart.setMaxY(maxAltitude);
            paceChart.setMinY(minAltitude);
            paceChart.setDataList(pChartDataList);


        }


        if (runningType == RunningType.CYCLING) {

            // In the cycling view, speedText shows the formatted duration and cadenceText the
            // cadence.
            speedText.setText(ScreenUtils.formatDuration(runInfo.duration));
            cadenceText.setText(String.valueOf(runInfo.cadence));

            List<RunLogModel.ValueDTO> list2 = new ArrayList<>();
            if (runLog.getRealSpeed() != null) {

                maxSpeed = Float.parseFloat(runLog.getRealSpeed().getMax());
                minSpeed = Math.min(zeroValue, Float.parseFloat(runLog.getRealSpeed().getMin()));

                long ts2 = 0;
                for (RunLogModel.ValueDTO valueDTO : runLog.getRealSpeed().getValues()) {
                    // Same per-second thinning as for altitude, including the dropped first
                    // second, but without the check for positive values.
                    if (ts2 != (Long.parseLong(valueDTO.getTs()) - startTime) / 1000) {
                        ts2 = (Long.parseLong(valueDTO.getTs()) - startTime) / 1000;
                        RunLogModel.ValueDTO valueDTO2 = new RunLogModel.ValueDTO(valueDTO.getVal(),
                                (Long.parseLong(valueDTO.getTs()) - startTime) + "", valueDTO.getTm());
                        list2.add(valueDTO2);
                    }
                }
                runInfo.speedValues = list2;

                float avg = Float.parseFloat(runLog.getRealSpeed().getAve());
                // Average speed is capped at 50 before formatting.
                if (avg > 50 ){
                    avg = 50;
                }
                // new BigDecimal(float) holds the float's exact binary value, and ROUND_FLOOR cuts
                // it to one decimal. Example: 23.47 gives 23.4, while 23.4f is stored as about
                // 23.3999996 and shows as 23.3.
                BigDecimal aveno = new BigDecimal(avg);
                BigDecimal maxno = new BigDecimal(maxSpeed);
                runInfo.avgSpeed = aveno.setScale(1, BigDecimal.ROUND_FLOOR).toString();
                runInfo.topSpeed = maxno.setScale(1, BigDecimal.ROUND_FLOOR).toString();

                ArrayList<ChartPoint> speedChartDataList = new ArrayList<>();
                List<RunLogModel.ValueDTO> valueSpeedList = runInfo.speedValues;
                if (valueSpeedList != null && valueSpeedList.size() > 0) {
                    if (!TextUtils.isEmpty(valueSpeedList.get(0).getTm())) {
                        for (int i = 0; i < valueSpeedList.size(); i++) {
                            ChartPoint speedChartData = new ChartPoint();
                            speedChartData.yValue = Float.parseFloat(valueSpeedList.get(i).getVal());
                            speedChartData.xValue = Integer.parseInt(valueSpeedList.get(i).getTm());
                            speedChartDataList.add(speedChartData);
                        }
                    } else {
                        int num = 0;
                        for (int i = 0; i < valueSpeedList.size(); i++) {
                            num += sampleInterval;
                            ChartPoint speedChartData = new ChartPoint();
                            speedChartData.yValue = Float.parseFloat(valueSpeedList.get(i).getVal());
                            speedChartData.xValue = num;
                            speedChartDataList.add(speedChartData);
                        }
                    }
                }
                speedChart.setMaxX(maxX);
                speedChart.setMaxY(maxSpeed);
                speedChart.setMinY(minSpeed);
                speedChart.setDataList(speedChartDataList);
            }

            // With dataSource 0, the large value is the top speed with one unit string; otherwise
            // it is runInfo.unitValue with another.
            if (runInfo.dataSource == 0) {
                paceValueText.setText(runInfo.topSpeed);
                paceUnitText.setText(getResources().getString(R.string.em));
            } else {
                paceValueText.setText(String.valueOf(runInfo.unitValue));
                paceUnitText.setText(getResources().getString(R.string.ar));
            }


            avgSpeedText.setText(runInfo.avgSpeed);
            maxSpeedText.setText(runInfo.topSpeed);
            avgPaceText.setText(runInfo.avgSpeed);

        }

        else {


            // Non-cycling types show avgValue and maxValue rounded to whole numbers, formatted
            // with Locale.CHINA whatever the device locale.
            distanceText.setText(String.format(Locale.CHINA, "%.0f", runInfo.avgValue));
            paceText.setText(String.format(Locale.CHINA, "%.0f", runInfo.maxValue));


            ArrayList<ChartPoint> paceChartDataList = new ArrayList<>();
            // runInfo.values is filled elsewhere. Its points go to altitudeChart, whose Y maximum
            // is runInfo.maxValue; its Y minimum is not set here.
            List<RunLogModel.ValueDTO> valuePaces = runInfo.values;
            if (valuePaces != null && valuePaces.size() > 0) {
                if (!TextUtils.isEmpty(valuePaces.get(0).getTm()))
                    for (int i = 0; i < valuePaces.size(); i++) {
                        ChartPoint paceChartData = new ChartPoint();
                        paceChartData.yValue = Float.parseFloat(valuePaces.get(i).getVal());
                        paceChartData.xValue = Integer.parseInt(valuePaces.get(i).getTm());
                        paceChartDataList.add(paceChartData);
                    }
                else {
                    int num = 0;
                    for (int i = 0; i < valuePaces.size(); i++) {
                        num += sampleInterval;
                        ChartPoint paceChartData = new ChartPoint();
                        paceChartData.yValue = Float.parseFloat(valuePaces.get(i).getVal());
                        paceChartData.xValue = num;
                        paceChartDataList.add(paceChartData);
                    }
                }
            }
            altitudeChart.setMaxX(maxX);
            altitudeChart.setMaxY(runInfo.maxValue);
            altitudeChart.setDataList(paceChartDataList);



        }

        // Local runs rebuild the route from database records, with each record's fields turned
        // into strings in a LocationFileModel. The same (0,0) check, segmenting and full drawing
        // as in LoadRunTask follow. Unlike that path, the points are not time-sorted, and
        // computeSampleInterval runs even at zero distance.
        if (isLocal && dbRecords != null) {
            List<LocationFileModel> modelList = new ArrayList<>();
            for (RunningDbModel dbRecord : dbRecords) {
                LocationFileModel model = new LocationFileModel(dbRecord.getpId(),
                        String.valueOf(dbRecord.getLongitude()),
                        String.valueOf(dbRecord.getLatitude()),
                        String.valueOf(dbRecord.getPace()),
                        String.valueOf(dbRecord.getTagKm()),
                        String.valueOf(dbRecord.getTagStatus()),
                        String.valueOf(dbRecord.getDistance()),
                        String.valueOf(dbRecord.getRealSpeed())
                );
                modelList.add(model);
            }
            locationFiles = modelList;
            for (LocationFileModel locationFileModel : locationFiles) {
                LatLng point = new LatLng(Double.parseDouble(locationFileModel.getLatitude()),
                        Double.parseDouble(locationFileModel.getLongitude()));
                checkLocation(point);
            }
            segments =
                    AppStatusChecker.splitSegments(runInfo.distance * 1000
                            , locationFiles, routeFilter);
            computeSampleInterval();
            setReplayMode(false);
        }
    }

    /**
     * A successful result marks a thumbnail as present, so later full-route draws schedule no
     * capture, and recycles the captured bitmap. Null or failed results change nothing.
     */
    @Override
    public void onApiResult(BaseApiData result) {
        if (result != null) {
            if ((result.isSuccess())) {
                hasThumbnail = true;
                ScreenUtils.recycleBitmap(screenshotBitmap);
            }
        }
    }

}
