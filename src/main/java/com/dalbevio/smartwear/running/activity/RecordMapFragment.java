/*
 * Fragment that renders a shareable workout record card: a header with the day count, product and
 * sport type, a large distance figure, stats for speed or pace, duration and calories, and an AMap
 * view showing the recorded route. onViewCreated reads the record and display flags from the
 * arguments, sizes and fills the views, and unless alwaysShowImage is set, styles the map and
 * calls drawTrack. drawTrack turns each group of location points from the shared MapPathData
 * singleton into a gradient polyline with start, end and kilometre markers. It then reports a
 * failed screenshot through callback when no group had points. showTip swaps the map for a loaded
 * photo, and MapScreenshotTask requests a map screenshot once a route exists.
 */
package com.dalbevio.smartwear.running.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dalbevio.framework.BaseApplication;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.LocationFileModel;
import com.dalbevio.smartwear.running.model.RecordModel;
import com.dalbevio.smartwear.running.model.SummaryModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.util.MapPathData;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.base.util.ScreenUtils;
import lib.core.app.util.AppStatusChecker;
import app.core.wear.running.TrackStyle;
import app.core.wear.running.activity.MapImageClickListener;
import app.core.wear.running.activity.MapLoadedListener;
import app.core.wear.running.activity.MapScreenShotListener;
import app.core.wear.running.activity.ShareScreenshotCallback;
import app.base.smartwear.running.map.MapStyleHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordMapFragment extends BaseShareFragment {

    public ImageView mapImage;
    public MapView mapView;
    public ImageView headImage;
    public FsTextView nameText;
    public FsTextView speedText;
    public FsTextView speedLabel;
    public FsTextView durationText;
    public FsTextView durationLabel;
    public FsTextView consumeText;
    public FsTextView consumeLabel;
    public FsTextView timeText;

    public FsTextView mileageText;
    public FsTextView typeText;
    public FsTextView productTypeText;

    public FsTextView dayText;

    public FsTextView mileageLabel;

    /**
     * Last point drawn by drawTrack across all groups; it becomes the end marker and stays null
     * when every group is empty.
     */
    public LatLng lastLatLng;
    /**
     * Holds only the polyline added for the most recent group; earlier ones stay on the map but
     * are not referenced here.
     */
    public Polyline routePolyline;
    /**
     * One PolylineOptions per location group, in drawing order; currentPolylineOptions always
     * works on the last entry, and hasRoutePoints scans the whole list.
     */
    public List<PolylineOptions> polylineOptionsList = new ArrayList<>();
    /**
     * Formats distance with two decimals; onViewCreated sets FLOOR rounding, so 3.457 shows as
     * 3.45 rather than 3.46.
     */
    public DecimalFormat numberFormat = new DecimalFormat("0.00");
    public RecordModel record;
    /**
     * Location points split into groups, each drawn as its own polyline; read from MapPathData in
     * onViewCreated and never null after that.
     */
    public List<List<LocationFileModel>> locationGroups = new ArrayList<>();
    /**
     * Defaults to true here, but onViewCreated overwrites it with false whenever the arguments
     * lack the key.
     */
    public boolean mapVisible = true;
    public boolean kmVisible = true;
    /**
     * Declared as the marker type ScreenshotCallback, but drawTrack casts it to
     * ShareScreenshotCallback, so any assigned object must implement that interface too.
     */
    public ScreenshotCallback callback;
    public AMap aMap;

    public static final int DEFAULT_MODE = 0;

    public TrackStyle styleConfig;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the arguments with the saved bundle, so after recreation the arguments hold
        // only the keys written in onSaveInstanceState; mode_large and always_show_img are then
        // read as false.
        if (savedInstanceState != null) {
            setArguments(savedInstanceState);
        }
        numberFormat.setRoundingMode(RoundingMode.FLOOR);
        dayText = view.findViewById(R.id.a8_);
        mapImage = view.findViewById(R.id.mq);
        mapView = view.findViewById(R.id.rl);
        typeText = view.findViewById(R.id.a7k);
        ImageView productIcon = view.findViewById(R.id.m4);
        productTypeText = view.findViewById(R.id.a7h);
        mileageText = view.findViewById(R.id.a74);
        mileageLabel = view.findViewById(R.id.a75);
        headImage = view.findViewById(R.id.mg);
        nameText = view.findViewById(R.id.a7_);
        timeText = view.findViewById(R.id.a85);
        speedText = view.findViewById(R.id.a4i);
        speedLabel = view.findViewById(R.id.a4k);
        durationText = view.findViewById(R.id.a7i);
        durationLabel = view.findViewById(R.id.a7j);
        consumeText = view.findViewById(R.id.a52);
        consumeLabel = view.findViewById(R.id.a53);
        mapImage.setOnClickListener(MapImageClickListener.INSTANCE);
        if (getArguments() != null) {
            // The record is dereferenced below without a null check, so the arguments must carry a
            // "model" entry whenever they are present.
            record = (RecordModel) getArguments().getSerializable("model");
            mapVisible = getArguments().getBoolean("is_map_visible", false);
            kmVisible = getArguments().getBoolean("is_km_visible", false);
            boolean modeLarge = getArguments().getBoolean("mode_large", false);
            alwaysShowImage = getArguments().getBoolean("always_show_img", false);

            MapPathData mapPathData = (MapPathData) getArguments().getSerializable("points_list");
            // Copies the serialized path into the singleton so that the read from
            // MapPathData.getInstance() further down sees it, whether it came from fresh arguments
            // or from saved state.
            if (mapPathData != null) {
                MapPathData.getInstance().setLocationModels(mapPathData.getLocationModels());
            }

            // All heights scale with the screen width unit; for example, a unit of 2.0 in large
            // mode gives a 94 px day bar and a 458 px map.
            float widthUnit = ScreenUtils.getWidthUnit();
            ConstraintLayout.LayoutParams dlp = (ConstraintLayout.LayoutParams) dayText.getLayoutParams();
            ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) mapImage.getLayoutParams();
            ConstraintLayout.LayoutParams vlp = (ConstraintLayout.LayoutParams) mapView.getLayoutParams();

            if (modeLarge) {
                dayText.setTextSize(14);
                productTypeText.setTextSize(10);
                typeText.setTextSize(10);
                nameText.setTextSize(12);
                timeText.setTextSize(10);
                mileageText.setTextSize(26);
                mileageLabel.setTextSize(10);
                speedText.setTextSize(16);
                speedLabel.setTextSize(10);
                durationText.setTextSize(16);
                durationLabel.setTextSize(10);
                consumeText.setTextSize(16);
                consumeLabel.setTextSize(10);
                dlp.height = (int) (widthUnit * 47);

                mlp.height = (int) (widthUnit * 229);
                // The MapView takes the same height as the placeholder image so that swapping
                // between them does not shift the layout.
                vlp.height = mlp.height;
            } else {
                dayText.setTextSize(12);
                productTypeText.setTextSize(8);
                typeText.setTextSize(8);
                nameText.setTextSize(10);
                timeText.setTextSize(8);
                mileageText.setTextSize(21);
                mileageLabel.setTextSize(8);
                speedText.setTextSize(13);
                speedLabel.setTextSize(8);
                durationText.setTextSize(13);
                durationLabel.setTextSize(8);
                consumeText.setTextSize(13);
                consumeLabel.setTextSize(8);
                dlp.height = (int) (widthUnit * 39);

                mlp.height = (int) (widthUnit * 186);
                vlp.height = mlp.height;
            }

            // The type code is converted once for the label; the same code also picks the default
            // map image, the start icon and the colour scheme later on.
            RunningType runningType = RunningType.valueOfCode(record.getType());
            typeText.setText(" · " + runningType.getDesc());
            mileageText.setText(numberFormat.format(record.getCurMile()));

            AppSettingsNavigator.loadImage(headImage, record.getHeadPath(), R.drawable.ok);

            mapImage.setImageResource(AppStatusChecker.getDefaultMapImage(record.getType()));
            nameText.setText(record.getPersonalName());
            timeText.setText(ScreenUtils.formatDate(record.getCurTime()));
            durationText.setText(ScreenUtils.formatDuration(record.getRunTime()));
            consumeText.setText(String.valueOf(record.getConsume()));
            // Origin 0 and every other origin value use different product icons and fallback
            // names; a non-empty product name from the record takes priority in both cases.
            if (record.getDataOrigin() == 0) {
                productIcon.setImageResource(R.drawable.j3);
                if (!TextUtils.isEmpty(record.getProductTypeName())) {
                    productTypeText.setText(record.getProductTypeName());
                } else {
                    productTypeText.setText(getString(R.string.d3));
                }
            } else {
                productIcon.setImageResource(R.drawable.je);
                if (!TextUtils.isEmpty(record.getProductTypeName())) {
                    productTypeText.setText(record.getProductTypeName());
                } else {
                    productTypeText.setText(getString(R.string.d4));
                }
            }
            // Cycling shows the real average speed as given, while every other type shows pace
            // formatted from the average speed, each with its own label.
            if (record.getType() == RunningType.CYCLING.getCode()) {
                speedLabel.setText(getResources().getString(R.string.au));
                speedText.setText(record.getAvgRealSpeed());
            } else {
                speedLabel.setText(getResources().getString(R.string.at));
                speedText.setText(AppStatusChecker.formatPace(record.getAverageSpeed()));
            }

            String photoUrl = getArguments().getString("photo_url_default");
            // A preset photo hides the map and loads the picture, with isStrict false, so a
            // pending skipNextTip consumes this call instead.
            if (!TextUtils.isEmpty(photoUrl)) {
                showTip(photoUrl, false);
            }
        }
        // summaryModel is not set in this file; showDayCount ignores it while it is null.
        showDayCount(summaryModel);
        locationGroups = MapPathData.getInstance().getLocationModels();
        if (locationGroups == null) {
            locationGroups = new ArrayList<>();
        }

        // Forwards the saved state to the MapView before getMap is used, as the AMap MapView
        // lifecycle requires; the later onResume, onPause, onDestroy and onSaveInstanceState
        // overrides continue that forwarding.
        mapView.onCreate(savedInstanceState);
        // With alwaysShowImage set, the map is never styled and no track is drawn, so only the
        // static image is shown.
        if (!alwaysShowImage) {
            // Guards against configuring the map and drawing the track a second time if aMap was
            // already obtained.
            if (aMap == null) {
                aMap = mapView.getMap();
                MapStyleHelper styleDataProvider = new MapStyleHelper(getContext());
                CustomMapStyleOptions styleOptions = new CustomMapStyleOptions()
                         .setEnable(true)
                        .setStyleData(styleDataProvider.getStyleData(!mapVisible))
                        .setStyleExtraData(styleDataProvider.getStyleExtraData(!mapVisible));
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                myLocationStyle.strokeColor(Color.TRANSPARENT);
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.myLocationType(2);
                myLocationStyle.strokeWidth(1);

                aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
                aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
                aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮
                aMap.getUiSettings().setCompassEnabled(false);
                aMap.getUiSettings().setLogoBottomMargin(-80);//隐藏logo
                aMap.setCustomMapStyle(styleOptions);

                styleConfig = new TrackStyle();
                styleConfig.type = 4;

                // Drawing happens only after the style and UI settings are applied, so markers and
                // polylines land on the configured map.
                drawTrack();
            }
        }
    }

    /**
     * Builds one gradient polyline per location group and collects every point into a bounds
     * builder for the camera. A start marker goes on the first point of the first non-empty group,
     * kilometre markers go on tagged points, and an end marker goes on lastLatLng. It then either
     * shows the map and waits for it to load, or reports a failed screenshot.
     */
    public void drawTrack() {
        if (mapView == null) return;
        // Lets drawTrack be called outside onViewCreated while the map has not been fetched yet.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        boolean isFirst = true;
        for (int i = 0; i < locationGroups.size(); i++) {
            List<LocationFileModel> locationFiles = locationGroups.get(i);
            // This empty colour list is filled through getColorValues() as points are added,
            // giving one colour per vertex for the gradient.
            ArrayList<Integer> textures = new ArrayList<>();
            PolylineOptions polylineOption = new PolylineOptions()
                    .width(18f).colorValues(textures).useGradient(true).zIndex(1f);
            // The options are added before the point loop so that currentPolylineOptions() returns
            // this group's options rather than creating a default one.
            polylineOptionsList.add(polylineOption);
            for (int j = 0; j < locationFiles.size(); j++) {
                LatLng latLng = new LatLng(Double.parseDouble(locationFiles.get(j).getLatitude()),
                        Double.parseDouble(locationFiles.get(j).getLongitude()));
                if (isFirst) {
                    addPointMarker(latLng, true);
                    isFirst = false;
                }
                // Any tag other than "0" produces a marker whose view shows the tag text, and only
                // when kmVisible is set; its info window title appends a unit string.
                if (!"0".equals(locationFiles.get(j).getTagKm()) && kmVisible) {
                    String markTitle = locationFiles.get(j).getTagKm();
                    View markView = LayoutInflater.from(getActivity()).inflate(R.layout.eh, null);
                    TextView kmLabel = markView.findViewById(R.id.a84);
                    kmLabel.setText(markTitle);
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.draggable(false);
                    options.title(markTitle + getString(R.string.o5));
                    options.icon(BitmapDescriptorFactory.fromView(markView));

                    aMap.addMarker(options).setInfoWindowEnable(true);
                }
                currentPolylineOptions().add(latLng);
                boundBuilder.include(latLng);
                lastLatLng = latLng;

                // Pace colour is computed for every point, and for cycling it is replaced by a
                // colour derived from the point's real speed.
                int colorValue = AppStatusChecker.getPaceColor(BaseApplication.instance,
                        locationFiles.get(j).getPace(), RunningType.valueOfCode(record.getType()));
                if (RunningType.CYCLING == RunningType.valueOfCode(record.getType())) {
                    colorValue = AppStatusChecker.getSpeedColor(BaseApplication.instance, locationFiles.get(j).getRealSpeed());
                }
                currentPolylineOptions().getColorValues().add(colorValue);

            }
            // Reassigns the filled colour list and then the point list explicitly, so the added
            // polyline carries every vertex and colour gathered above.
            currentPolylineOptions().colorValues(currentPolylineOptions().getColorValues());
            routePolyline = aMap.addPolyline(currentPolylineOptions());
            routePolyline.setPoints(currentPolylineOptions().getPoints());
        }
        addPointMarker(lastLatLng, false);
        // Fits the camera to all route points with 100 px padding on each side.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 100);
        aMap.moveCamera(cameraUpdate);
        if (hasRoutePoints()) {
            // Clears the placeholder bitmap and reveals the MapView; the MapLoadedListener
            // receives this fragment for work done after the map has loaded.
            mapImage.setImageBitmap(null);
            mapView.setVisibility(View.VISIBLE);

            aMap.setOnMapLoadedListener(new MapLoadedListener(this));
        } else if (callback != null) {
            // no route to capture: report a failed screenshot
            ((ShareScreenshotCallback) callback).onScreenshot(null, -1);
        }
    }

    /**
     * Returns true as soon as any polyline in polylineOptionsList has at least one point; an empty
     * list or all-empty groups give false, for example groups of sizes 0, 0 and 3 give true.
     */
    public final boolean hasRoutePoints() {
        int count = -1;
        for (PolylineOptions option : polylineOptionsList) {
            if (option.getPoints() != null && option.getPoints().size() > 0) {
                count = 1;
                break;
            }
        }
        return count == 1;
    }

    /**
     * Adds a non-draggable marker without an info window; a null position is ignored, which is
     * what happens to the end marker when no points were drawn.
     */
    public final void addPointMarker(LatLng latLng, boolean isStart) {
        if (latLng != null) {
            int mIconResid;
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.draggable(false);
            if (isStart) {
                // The start icon depends on the running type, while the end marker always uses the
                // same drawable.
                mIconResid = AppStatusChecker.getStartMarkerIcon(RunningType.valueOfCode(record.getType()));
            } else {
                mIconResid = R.drawable.p6;
            }
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mIconResid)));
            aMap.addMarker(options).setInfoWindowEnable(false);
        }
    }

    /**
     * Returns the last PolylineOptions in polylineOptionsList; if the list is empty, it creates,
     * stores and returns a solid-coloured gradient options object, so the result is never null.
     */
    public final PolylineOptions currentPolylineOptions() {
        PolylineOptions polylineOptions;
        if (polylineOptionsList.size() > 0) {
            polylineOptions = polylineOptionsList.get(polylineOptionsList.size() - 1);
        } else {
            polylineOptions = new PolylineOptions()
                    .width(18f)
                    .color(getResources().getColor(R.color.da))
                    .colorValues(new ArrayList<Integer>())
                    .useGradient(true).zIndex(1f);
            polylineOptionsList.add(polylineOptions);
        }
        return polylineOptions;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d0, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared path so that a later fragment does not draw this record's points;
        // state saved before this point still holds the serialized singleton.
        MapPathData.getInstance().setLocationModels(null);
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
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
        // Uses the same keys that onViewCreated reads back through setArguments; the layout mode
        // and always-show-image flags are not saved.
        bundle.putSerializable("model", record);
        bundle.putBoolean("is_map_visible", mapVisible);
        bundle.putBoolean("is_km_visible", kmVisible);
        // The singleton itself is serialized, and onViewCreated later copies its location models
        // back into the live instance.
        bundle.putSerializable("points_list", MapPathData.getInstance());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            record = (RecordModel) savedInstanceState.getSerializable("model");
            mapVisible = savedInstanceState.getBoolean("is_map_visible");
            kmVisible = savedInstanceState.getBoolean("is_km_visible");
        }
    }

    /**
     * Runnable that requests a screenshot of the map and hands the fragment and its current
     * callback to a MapScreenShotListener; it does nothing when no route has points or the map was
     * never obtained.
     */
    public static class MapScreenshotTask implements Runnable {
        public final RecordMapFragment fragment;

        public MapScreenshotTask(RecordMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            RecordMapFragment frag = fragment;
            // The callback is captured when the task runs, not when it is created, so a callback
            // assigned in between is used.
            ScreenshotCallback cb = frag.callback;

            if (frag.hasRoutePoints()) {
                if (frag.aMap != null) {
                    frag.aMap.getMapScreenShot(new MapScreenShotListener(frag, cb));
                }
            }
        }
    }

    /**
     * Empty marker type for callback; the code that reports results casts it to
     * ShareScreenshotCallback.
     */
    public interface ScreenshotCallback {
    }

    @Override
    public void bindSummary(SummaryModel summaryModel) {
        showDayCount(summaryModel);
    }

    /**
     * Writes the day count only when both the summary and dayText exist and the day is at least
     * 10; for day 12 the text becomes the prefix string, then "12", then the day suffix. Smaller
     * counts leave the existing text untouched.
     */
    public final void showDayCount(SummaryModel summaryModel) {
        if (summaryModel != null && dayText != null) {
            if (summaryModel.getDay() >= 10) {
                String daySuffix = "天";
                dayText.setText(getResources().getString(R.string.k4) + summaryModel.getDay() + daySuffix);
            }
        }
    }

    /**
     * Read from the always_show_img argument; when true, onViewCreated skips all map setup and
     * drawing.
     */
    public boolean alwaysShowImage = false;

    @Override
    public void showTip(String photoPath, boolean isStrict) {
        if (mapView != null) {
            mapView.setVisibility(View.INVISIBLE);
        }
        if (skipNextTip && !isStrict) {
            skipNextTip = false;
        } else {
            if (mapImage != null && record != null) {
                AppSettingsNavigator.loadImage(mapImage, photoPath, AppStatusChecker.getDefaultMapImage(record.getType()));
            }
        }
    }

    /**
     * One-shot flag that makes the next non-strict showTip call skip loading the image; that call
     * resets it.
     */
    public boolean skipNextTip = false;
}
