/*
 * Shows a running route on an AMap map, along with live duration, distance and text readouts, for
 * a run tracked either by the phone or by a connected watch. onCreate reads the run id and watch
 * status from the intent, wires the views, configures the map and, when no watch is connected,
 * starts a phone location client; the watch status then decides which of GpsView and WatchInfoView
 * is shown. The route is kept as a list of PolylineOptions segments, and a point whose status
 * equals RESUME closes the current segment and opens a new one. RouteLoadTask replays stored
 * records through that rule and then registers gpsLocationListener, so live points extend the same
 * list. EventBus events from the watch update the heart rate or clear the map and reload the
 * route, and onDestroy undoes the registrations, the map view and the overlay state.
 */
package com.dalbevio.smartwear.running.activity.useless;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.widget.WatchInfoView;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import com.app.feature.run.RunDataListener;
import app.base.smartwear.running.RouteFilter;
import app.common.feature.running.RunManager;
import app.core.feature.running.model.LocationData;
import app.core.wear.running.data.event.WatchHeartRateEvent;
import app.core.wear.running.data.event.WatchValuesEvent;
import app.common.feature.running.db.RunDatabase;
import app.common.feature.running.status.RunStatusHolder;
import com.app.feature.run.timer.TimeListener;
import app.core.wear.running.ui.map.AmapLocationListener;
import app.client.main.page.BackClickListener;
import app.core.wear.running.ui.map.CameraChangeHandler;
import app.core.wear.running.ui.map.ErrorConsumer;
import app.core.wear.running.ui.map.GpsStateChangeListener;
import app.core.wear.running.ui.map.GpsViewListener;
import app.core.wear.running.ui.map.LocateClickListener;
import app.core.wear.running.ui.map.RouteLoadConsumer;
import app.core.wear.running.ui.map.RouteSubscriber;
import app.core.wear.running.ui.map.TipsChangeListener;
import lib.core.app.util.AppStatusChecker;

import overlay.reveal.core.OverlayManager;
import overlay.reveal.core.OverlayRunnable;
import overlay.reveal.core.anim.DefaultOverlayAnimator;
import overlay.reveal.core.anim.OverlayAnimator;
import overlay.reveal.core.callback.OverlayCallback;
import overlay.reveal.core.model.OverlayEntry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunningMapActivity extends BaseActivity {

    /**
     * Set to 0 in the static initializer below.
     */
    public static final int DEFAULT_CODE;

    /**
     * Last step count from a sticky WatchValuesEvent that arrived before watchInfoView existed.
     */
    public int stepCount;

    /**
     * Duration passed in the intent; it is shown instead of the shared run status value when a
     * watch is connected.
     */
    public long runDuration;

    /**
     * Smooths a segment's points in drawCurrentPolyline once the segment has more than two of
     * them.
     */
    public RouteFilter pathProcessor;

    public Handler handler;

    /**
     * Removed from handler in onDestroy when set.
     */
    public Runnable delayedTask;

    public TextView displayTextView;

    public TextView durationTextView;

    public TextView distanceTextView;

    public GpsView gpsView;

    public ImageView locateButton;

    public MapView mapView;

    public WatchInfoView watchInfoView;

    /**
     * Polyline last added to the map by drawCurrentPolyline; live updates overwrite its points.
     */
    public Polyline polyline;

    public AMap aMap;

    /**
     * Most recent valid position received by the live listener.
     */
    public LatLng lastLatLng;

    public RunDatabase dataStore;

    /**
     * onEventWatchInfo2 reruns the load only when this is already non-null; onDestroy cancels it
     * while it is running.
     */
    public RouteLoadTask routeLoadTask;

    public String runningId;

    public ConnectWatchStatus watchStatus;

    public AMapLocationClient locationClient;

    /**
     * Grows with every valid drawn point and is used to fit the camera to the route with a padding
     * of 250.
     */
    public LatLngBounds.Builder boundsBuilder;

    /**
     * Heart rate cached from a sticky event that arrived before the views existed; applied at the
     * end of onCreate when a watch is connected.
     */
    public int heartRate;

    /**
     * One options object per route segment; the last one is the segment still growing, as returned
     * by getCurrentPolylineOptions.
     */
    public List<PolylineOptions> polylineOptionsList = new ArrayList<>();

    /**
     * Created in onCreate with filterLevel 4.
     */
    public RouteFilter locationProcessor = null;

    public boolean autoFollow = true;

    /**
     * Set to round down in onCreate, so 1.999 shows as 1.99 rather than 2.00.
     */
    public DecimalFormat distanceFormat = new DecimalFormat("0.00");

    public List<RunningDbModel> runningRecords = new ArrayList<>();

    /**
     * Starts from the intent extra, default true; cleared once a loaded record has a valid
     * position while a watch is connected.
     */
    public boolean showTips = true;

    /**
     * One-shot flag: the live listener fits the camera to the route once, on the first valid
     * non-resume point with a watch connected.
     */
    public boolean shouldFitBounds = true;

    /**
     * Receives live points from RunManager; registered only after RouteLoadTask has replayed
     * stored records, so live points append to the replayed segments.
     */
    public RunDataListener gpsLocationListener = new RunDataListener() {

        @Override
        public void onDataChanged(LocationData locationData) {
            RunningMapActivity.this.gpsView.setGpsState(locationData.gpsState);
            RunningMapActivity runningMapActivity = RunningMapActivity.this;
            Objects.requireNonNull(runningMapActivity);
            LatLng latLng = new LatLng(locationData.latitude, locationData.longitude);
            // Invalid coordinates still update the text readouts below, but they never enter the
            // route, the bounds or lastLatLng.
            if (AppStatusChecker.isValidLocation(latLng)) {
                runningMapActivity.lastLatLng = latLng;
                if (runningMapActivity.watchStatus == ConnectWatchStatus.CONNECT) {
                    // A valid point while a watch is connected hides the watch tip.
                    runningMapActivity.watchInfoView.setTipsVisibility(false);
                }
            }
            runningMapActivity.displayTextView.setText(locationData.getDisplayText());
            // The distance is divided by 1000 and truncated to two decimals; for example, 2468
            // gives 2.46.
            runningMapActivity.distanceTextView.setText(runningMapActivity.distanceFormat.format(locationData.distance / 1000.0f));
            // A RESUME point ends the current segment: drawCurrentPolyline puts that segment on
            // the map, and a new options object, seeded with this point when it is valid, becomes
            // the current segment, so the gap before the resume is not joined by a line.
            if (locationData.status == RunningStatus.RESUME.getCode()) {
                runningMapActivity.drawCurrentPolyline();
                PolylineOptions polylineOptionsWidth = new PolylineOptions().width(18.0f);
                polylineOptionsWidth.color(runningMapActivity.getResources().getColor(R.color.da)).zIndex(1.0f);
                if (AppStatusChecker.isValidLocation(latLng)) {
                    polylineOptionsWidth.add(latLng);
                    runningMapActivity.boundsBuilder.include(latLng);
                }
                runningMapActivity.polylineOptionsList.add(polylineOptionsWidth);
            } else if (AppStatusChecker.isValidLocation(latLng)) {
                // Other statuses extend the current segment; getCurrentPolylineOptions creates the
                // first segment if the list is empty.
                runningMapActivity.getCurrentPolylineOptions().add(latLng);
                runningMapActivity.boundsBuilder.include(latLng);
                if (runningMapActivity.shouldFitBounds && runningMapActivity.watchStatus == ConnectWatchStatus.CONNECT) {
                    // Runs only once, because shouldFitBounds is cleared right after.
                    runningMapActivity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(runningMapActivity.boundsBuilder.build(), 250));
                    runningMapActivity.shouldFitBounds = false;
                }
            }
            // Pushes the current segment's unsmoothed points to the polyline last added by
            // drawCurrentPolyline.
            runningMapActivity.polyline.setPoints(runningMapActivity.getCurrentPolylineOptions().getPoints());
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; each tick shows the elapsed time from the
     * run timer.
     */
    public TimeListener durationListener = new TimeListener() {
        @Override
        public void onTimeChanged(long j2) {
            RunningMapActivity.this.durationTextView.setText(ScreenUtils.formatDuration(j2));
        }
    };

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Static, holding only a weak reference to the activity, so the pending task does not keep a
     * finished activity strongly reachable.
     */
    public static class RouteLoadTask extends AsyncTask<String, Object, List<RunningDbModel>> {

        public final WeakReference<RunningMapActivity> activityRef;

        public RouteLoadTask(RunningMapActivity runningMapActivity) {
            this.activityRef = new WeakReference<>(runningMapActivity);
        }

        @Override
        public List<RunningDbModel> doInBackground(String[] strArr) {
            // Runs off the main thread and reads runningId through the weak reference.
            return RunDatabase.getInstance().queryRunningRecords(this.activityRef.get().runningId);
        }

        @Override
        public void onPostExecute(List<RunningDbModel> list) {
            super.onPostExecute(list);
            // A null result skips the drawing, and also the registration of the live listener and
            // the route subscriber below.
            if (list != null) {
                this.activityRef.get().runningRecords = list;
                final RunningMapActivity runningMapActivity = this.activityRef.get();
                // Only the first valid point gets the start marker; invalid leading points are
                // passed over.
                boolean isFirstValidPoint = true;
                for (int i2 = 0; i2 < runningMapActivity.runningRecords.size(); i2++) {
                    final LatLng latLng = new LatLng(runningMapActivity.runningRecords.get(i2).getLatitude(), runningMapActivity.runningRecords.get(i2).getLongitude());
                    // Start marker on the first valid point of the route
                    if (isFirstValidPoint && AppStatusChecker.isValidLocation(latLng)) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.draggable(false);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(runningMapActivity.getResources(), R.drawable.p_)));
                        runningMapActivity.aMap.addMarker(markerOptions).setInfoWindowEnable(false);
                        isFirstValidPoint = false;
                    }
                    // Any valid stored point while a watch is connected suppresses the watch tip.
                    if (runningMapActivity.watchStatus == ConnectWatchStatus.CONNECT && AppStatusChecker.isValidLocation(latLng)) {
                        runningMapActivity.showTips = false;
                    }
                    // Same segment rule as gpsLocationListener: a RESUME record draws the current
                    // segment and starts a new one.
                    if (runningMapActivity.runningRecords.get(i2).getTagStatus() == RunningStatus.RESUME.getCode()) {
                        runningMapActivity.drawCurrentPolyline();
                        PolylineOptions polylineOptionsWidth = new PolylineOptions().width(18.0f);
                        polylineOptionsWidth.color(runningMapActivity.getResources().getColor(R.color.da)).zIndex(1.0f);
                        if (AppStatusChecker.isValidLocation(latLng)) {
                            polylineOptionsWidth.add(latLng);
                            runningMapActivity.boundsBuilder.include(latLng);
                        }
                        runningMapActivity.polylineOptionsList.add(polylineOptionsWidth);
                    } else if (AppStatusChecker.isValidLocation(latLng)) {
                        runningMapActivity.getCurrentPolylineOptions().add(latLng);
                        runningMapActivity.boundsBuilder.include(latLng);
                    }
                }
                // Draws the final segment, which the loop only built up without adding it to the
                // map.
                runningMapActivity.drawCurrentPolyline();
                if (runningMapActivity.watchStatus == ConnectWatchStatus.CONNECT) {
                    // With a watch connected and no valid stored point, a fixed tip text is shown
                    // with mode 4 and raised above its sibling views.
                    if (runningMapActivity.showTips) {
                        runningMapActivity.watchInfoView.setTips("暂未获取到手表GPS数据，建议到空旷地区跑步", 4);
                        runningMapActivity.watchInfoView.bringToFront();
                    }
                    // 8 is View.GONE, so the phone GPS indicator is removed when a watch is
                    // connected.
                    runningMapActivity.gpsView.setVisibility(8);
                    // Fits the camera to all replayed points with a padding of 250.
                    runningMapActivity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(runningMapActivity.boundsBuilder.build(), 250));
                } else {
                    // Without a watch, the GPS view starts its locating state instead of the
                    // camera being moved.
                    runningMapActivity.gpsView.startGpsLocating();
                }
                // Registered here, after the replay, so live points continue the loaded segments.
                RunManager.getInstance().addDataListener(runningMapActivity.gpsLocationListener);
                RouteSubscriber routeSubscriber = new RouteSubscriber(runningMapActivity);
                // RouteSubscriber runs on the io scheduler and its results are delivered on the
                // main thread to RouteLoadConsumer; errors go to ErrorConsumer.
                new ObservableCreate<>(routeSubscriber).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RouteLoadConsumer(runningMapActivity), ErrorConsumer.INSTANCE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bc;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered before the views are looked up, so a sticky WatchValuesEvent delivered during
        // register finds watchInfoView null and is cached in heartRate and stepCount.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Without an intent, runningId and watchStatus stay null, so every check treats the run as
        // not connected, and showTips keeps its true default.
        if (intent != null) {
            this.runningId = getIntent().getStringExtra("running_id");
            // A missing status extra falls back to the BUY code.
            this.watchStatus = ConnectWatchStatus.valueOfCode(getIntent().getIntExtra("key_watch_status", ConnectWatchStatus.BUY.getCode()));
            this.runDuration = getIntent().getLongExtra("key_run_duration", 0L);
            this.showTips = getIntent().getBooleanExtra("key_show_tips", true);
        }
        HashMap<String, OverlayEntry> map = OverlayManager.overlayConfigs;
        OverlayManager.Builder builder = new OverlayManager.Builder(this);
        // Exit animation: the image spins 180 degrees while shrinking to zero on both axes,
        // accelerating, for the animator's duration.
        builder.animator = new OverlayAnimator(android.R.color.transparent, R.color.da) {
            @Override
            public void animate(OverlayEntry overlayEntry, ImageView imageView3) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView3, "rotation", 0.0f, 180.0f), ObjectAnimator.ofFloat(imageView3, "scaleX", 1.0f, 0.0f), ObjectAnimator.ofFloat(imageView3, "scaleY", 1.0f, 0.0f));
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setDuration(this.duration).start();
            }
        };
        builder.backgroundColor = getResources().getColor(R.color.da);
        builder.showMask = false;
        builder.callback = new OverlayCallback() {
        };
        OverlayManager overlayManager = new OverlayManager(builder);
        // The overlay config is looked up by this activity's class name; without an entry, no
        // overlay is shown.
        OverlayEntry overlayEntry = OverlayManager.overlayConfigs.get(overlayManager.activity.getClass().getName());
        if (overlayEntry != null) {
            // Falls back to the default animator when the builder supplied none.
            if (overlayManager.animator == null) {
                overlayManager.animator = new DefaultOverlayAnimator();
            }
            ViewGroup viewGroup = (ViewGroup) overlayManager.activity.findViewById(android.R.id.content);
            if (overlayManager.activity.getWindow().getStatusBarColor() != 0) {
                int translucentStatus = overlayManager.activity.getWindow().getAttributes().flags & 0x4000000;
            }
            // Sets the duration to 240 before the posted runnable uses the animator.
            overlayManager.animator.duration = 240;
            // Posted to the content view so the overlay starts after the current main-thread work,
            // once the view hierarchy is in place.
            viewGroup.post(new OverlayRunnable(overlayManager, overlayEntry, viewGroup));
        }
        this.distanceFormat.setRoundingMode(RoundingMode.DOWN);
        this.handler = new Handler();
        this.pathProcessor = new RouteFilter();
        this.boundsBuilder = new LatLngBounds.Builder();
        ImageView imageView3 = (ImageView) findViewById(R.id.di);
        imageView3.setOnClickListener(new BackClickListener(this));
        // Used with the status bar height to place the back button 12 dp below the status bar; for
        // example, density 3 and a 72 px bar give a top margin of 36 + 72 = 108 px.
        float density = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((ConstraintLayout.LayoutParams) imageView3.getLayoutParams()).topMargin = (int) ((density * 12.0f) + statusBarHeight);
        this.gpsView = (GpsView) findViewById(R.id.jt);
        this.displayTextView = (TextView) findViewById(R.id.a7r);
        this.durationTextView = (TextView) findViewById(R.id.a85);
        this.distanceTextView = (TextView) findViewById(R.id.a74);
        this.mapView = (MapView) findViewById(R.id.rl);
        this.locateButton = (ImageView) findViewById(R.id.mj);
        this.watchInfoView = (WatchInfoView) findViewById(R.id.wh);
        // MapView must receive onCreate before getMap is called below; onPause, onResume,
        // onSaveInstanceState and onDestroy are forwarded to it as well.
        this.mapView.onCreate(bundle);
        if (this.dataStore == null) {
            this.dataStore = RunDatabase.getInstance();
        }
        // 4 is View.INVISIBLE, used for the GPS view when a watch is connected.
        int hiddenVisibility = 4;
        if (this.aMap == null) {
            AMap map2 = this.mapView.getMap();
            this.aMap = map2;
            ConnectWatchStatus connectWatchStatus = this.watchStatus;
            ConnectWatchStatus connectWatchStatus2 = ConnectWatchStatus.CONNECT;
            // Location type 5 when a watch is connected, 4 otherwise.
            map2.setMyLocationStyle(buildMyLocationStyle(connectWatchStatus != connectWatchStatus2 ? 4 : 5));
            this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
            this.aMap.getUiSettings().setCompassEnabled(false);
            this.aMap.getUiSettings().setLogoBottomMargin(-80);
            // The phone's own location layer is enabled only when no watch is connected.
            this.aMap.setMyLocationEnabled(this.watchStatus != connectWatchStatus2);
            this.aMap.getUiSettings().setTiltGesturesEnabled(false);
            this.locationProcessor = new RouteFilter();
            this.locationProcessor.filterLevel = 4;
            if (this.watchStatus != connectWatchStatus2) {
                this.aMap.setOnCameraChangeListener(new CameraChangeHandler(this));
                // The location client calls can throw; on failure the trace is printed and the
                // screen carries on without phone location updates.
                try {
                    this.locationClient = new AMapLocationClient(getApplicationContext());
                    this.locationClient.setLocationListener(new AmapLocationListener(this));
                    this.locationClient.startLocation();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        this.locateButton.setOnClickListener(new LocateClickListener(this));
        ConnectWatchStatus connectWatchStatus3 = this.watchStatus;
        ConnectWatchStatus connectWatchStatus4 = ConnectWatchStatus.CONNECT;
        // With a watch, the duration comes from the intent; otherwise it comes from the shared run
        // status, and the text is left unchanged while that value is still 0.
        if (connectWatchStatus3 == connectWatchStatus4) {
            this.durationTextView.setText(ScreenUtils.formatDuration(this.runDuration));
        } else {
            Objects.requireNonNull(RunManager.getInstance());
            long j2 = RunStatusHolder.getInstance().elapsedTime;
            if (j2 != 0) {
                this.durationTextView.setText(ScreenUtils.formatDuration(j2));
            }
        }
        // Registered in both cases, so timer ticks overwrite the initial value.
        RunManager.getInstance().addTimeListener(this.durationListener);
        this.gpsView.setOnGpsStateChangeListener(new GpsStateChangeListener(this));
        this.gpsView.setOnListener(new GpsViewListener(this));
        this.watchInfoView.applyMode(1, true);
        this.watchInfoView.setConnectWatch(this.watchStatus == connectWatchStatus4);
        // The GPS view is visible without a watch and invisible with one; the watch info view is
        // visible with a watch and gone otherwise.
        this.gpsView.setVisibility(this.watchStatus != connectWatchStatus4 ? 0 : hiddenVisibility);
        this.watchInfoView.setVisibility(this.watchStatus == connectWatchStatus4 ? 0 : 8);
        this.watchInfoView.setOnTipsChangeListener(new TipsChangeListener(this));
        if (this.watchStatus == connectWatchStatus4) {
            // Applies a heart rate cached from a sticky event delivered during register.
            this.watchInfoView.updateHeartRate(this.heartRate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
        RouteLoadTask routeLoadTask = this.routeLoadTask;
        // Only a running task is cancelled and dropped; a finished one keeps its reference.
        if (routeLoadTask != null && routeLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.routeLoadTask.cancel(true);
            this.routeLoadTask = null;
        }
        AMapLocationClient aMapLocationClient = this.locationClient;
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        // The data listener is added only in RouteLoadTask, but both listeners are removed here
        // unconditionally.
        RunManager.getInstance().removeDataListener(this.gpsLocationListener);
        RunManager.getInstance().removeTimeListener(this.durationListener);
        this.gpsView.release();
        // Tears down the overlay view created for this class, if its manager is still reachable,
        // and detaches it from its parent.
        if (OverlayManager.overlayRefs.get(getClass().getName()) != null) {
            WeakReference<OverlayManager> weakReference = OverlayManager.overlayRefs.get(getClass().getName());
            if (weakReference != null && weakReference.get() != null && weakReference.get().overlayView != null) {
                weakReference.get().overlayView.dismiss();
                weakReference.get().overlayView.removeAllViews();
                if (weakReference.get().overlayView.getParent() != null) {
                    ((ViewGroup) weakReference.get().overlayView.getParent()).removeView(weakReference.get().overlayView);
                }
            }
        }
        // Removes this class's overlay config, so a later onCreate finds no entry unless one is
        // added again.
        if (OverlayManager.overlayConfigs.get(getClass().getName()) != null) {
            Objects.requireNonNull(OverlayManager.overlayConfigs.get(getClass().getName()));
            OverlayManager.overlayConfigs.remove(getClass().getName());
        }
        Runnable runnable = this.delayedTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    /**
     * Sticky, so the last values posted before registration are delivered on register; before the
     * views exist they are cached instead of shown, and stepCount is only ever cached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventWatchInfo(WatchValuesEvent watchValuesEvent) {
        if (watchValuesEvent != null) {
            WatchInfoView watchInfoView = this.watchInfoView;
            if (watchInfoView != null) {
                watchInfoView.updateHeartRate(watchValuesEvent.heartRate);
            } else {
                this.heartRate = watchValuesEvent.heartRate;
                this.stepCount = watchValuesEvent.stepCount;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWatchInfo2(WatchHeartRateEvent watchHeartRateEvent) {
        // Clears all segments and every map overlay, including the start marker, then reloads the
        // route from the database; the reload happens only when a task has been created before.
        List<PolylineOptions> list = this.polylineOptionsList;
        if (list != null) {
            list.clear();
        }
        AMap aMap = this.aMap;
        if (aMap != null) {
            aMap.clear();
        }
        RouteLoadTask routeLoadTask = this.routeLoadTask;
        if (routeLoadTask != null) {
            if (routeLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.routeLoadTask.cancel(true);
            }
            // A fresh task is created because an AsyncTask instance can execute only once.
            RouteLoadTask routeLoadTask2 = new RouteLoadTask(this);
            this.routeLoadTask = routeLoadTask2;
            routeLoadTask2.execute(new String[0]);
        }
        if (watchHeartRateEvent != null) {
            WatchInfoView watchInfoView = this.watchInfoView;
            if (watchInfoView != null) {
                watchInfoView.updateHeartRate(watchHeartRateEvent.heartRate);
            }
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        // If the base class did not consume the press, the activity finishes with a bottom-out
        // exit transition; true is returned either way, so the press never falls through.
        if (!super.handleBackPressed(keyEvent)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    public final PolylineOptions getCurrentPolylineOptions() {
        // Returns the last segment; when the list is empty it creates and stores a first one, so
        // callers never get null and the list is non-empty afterwards.
        if (this.polylineOptionsList.size() > 0) {
            List<PolylineOptions> list = this.polylineOptionsList;
            return list.get(list.size() - 1);
        }
        PolylineOptions polylineOptionsWidth = new PolylineOptions().width(18.0f);
        PolylineOptions polylineOptionsZIndex = polylineOptionsWidth.color(getResources().getColor(R.color.da)).useGradient(false).zIndex(1.0f);
        this.polylineOptionsList.add(polylineOptionsZIndex);
        return polylineOptionsZIndex;
    }

    public final void drawCurrentPolyline() {
        // Each call adds a new polyline to the map, so earlier segments stay drawn as separate
        // lines; the field then refers to the newest one.
        this.polyline = this.aMap.addPolyline(getCurrentPolylineOptions());
        // Segments with more than two points are smoothed by pathProcessor before display; shorter
        // ones are shown as they are.
        this.polyline.setPoints(getCurrentPolylineOptions().getPoints().size() > 2 ? this.pathProcessor.smoothLatLng(getCurrentPolylineOptions().getPoints()) : getCurrentPolylineOptions().getPoints());
    }

    public final MyLocationStyle buildMyLocationStyle(int locationType) {
        // Transparent stroke and accuracy circle, a custom icon and a 2000 ms update interval.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(locationType);
        myLocationStyle.strokeWidth(1.0f);
        myLocationStyle.interval(2000L);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.p7)));
        myLocationStyle.showMyLocation(true);
        return myLocationStyle;
    }
}
