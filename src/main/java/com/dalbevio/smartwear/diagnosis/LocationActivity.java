/*
 * Lets the user pick a place on a map: candidate places are listed in a MyRadioGroup while the map
 * camera follows them. The starting point comes from the intent (a city name, coordinates, or
 * neither), from the first device location broadcast, or from a city returned through
 * onActivityResult. Lookups are either a keyword POI search for a city name or a reverse geocode
 * of a point, both asynchronous, and both callbacks hand their places to radioGroup.setPlaces. The
 * flags skipNextResume and locationReceived, together with the convention that coordinates of 0
 * mean "none", decide what onResume starts. Each MapView lifecycle step is forwarded to mapView.
 */
package com.dalbevio.smartwear.diagnosis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.diagnosis.widget.MyEditText;
import com.dalbevio.smartwear.diagnosis.widget.MyRadioGroup;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.client.main.page.BackClickListener;
import app.core.wear.diagnosis.LocationCameraChangeListener;
import app.core.wear.diagnosis.LocationCityClickListener;
import app.core.wear.diagnosis.LocationImageClickConsumer;
import app.core.wear.diagnosis.LocationLocateClickListener;
import app.core.wear.diagnosis.LocationMapLoadedListener;
import app.core.wear.diagnosis.LocationMapTouchListener;
import app.core.wear.diagnosis.LocationSearchKeyListener;
import lib.core.app.util.AppStatusChecker;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
 * 定位
 */
@Route(extras = -100, path = "/consult/location")
public class LocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Because it is assigned in the static block rather than in its declaration, this is not a
     * compile-time constant, so code that uses it reads it at run time.
     */
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    public MapView mapView;
    public AMap aMap;
    public LinearLayout locationContainer;
    public FsTextView cityText;
    public FsTextView locateButton;
    public ImageView locateImage;
    public MyEditText searchInput;
    public MyRadioGroup radioGroup;
    /**
     * These are the starting values from the intent. A latitude and longitude that are both 0 mean
     * "no coordinates", which onResume uses to choose between a city search and a reverse geocode.
     */
    public String city;
    public double longitude;
    public double latitude;
    /**
     * Holds the most recent POI search and is replaced on each searchCity call.
     */
    public PoiSearch geocodeSearch;
    public LatLonPoint currentPoint;
    /**
     * Set to false when the first device location arrives and back to true after a city is picked.
     */
    public boolean autoLocate = true;
    /**
     * Set by onActivityResult so that the resume right after the city picker does not start a
     * second lookup on top of the one onActivityResult already began.
     */
    public boolean skipNextResume;
    /**
     * Latches after the first location broadcast, and nothing here resets it, so later fixes never
     * move the camera or replace the list again.
     */
    public boolean locationReceived = false;
    public boolean mapMoved = false;

    @Override
    public int getLayoutId() {
        return R.layout.b2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        city = getIntent().getStringExtra("city");
        // A missing extra defaults to 0, the same value onResume reads as "no coordinates".
        longitude = getIntent().getDoubleExtra("longitude", 0L);
        latitude = getIntent().getDoubleExtra("latitude", 0L);

        // The consent flags for the map and search SDK are set here, before mapView.onCreate and
        // before any search object is created.
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        synchronized (ServiceSettings.class) {
            ServiceSettings.updatePrivacyShow(this, true, true);
        }
        synchronized (ServiceSettings.class) {
            ServiceSettings.updatePrivacyAgree(this, true);
        }


        ImageView imageView = findViewById(R.id.di);
        imageView.setOnClickListener(new BackClickListener(this));

        ConstraintLayout constraintLayout = findViewById(R.id.gl);
        float ratio = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
        // The top margin is the status bar height minus 12 dp in pixels, truncated. For example, a
        // 72 px bar at density 3 gives 72 − 36 = 36 px.
        layoutParams.topMargin = (int) (statusBarHeight - (ratio * 12));
        
        locationContainer = findViewById(R.id.qr);
        cityText = findViewById(R.id.a7_);
        searchInput = findViewById(R.id.ix);
        locateButton = findViewById(R.id.a7l);
        mapView = findViewById(R.id.rl);
        locateImage = findViewById(R.id.mk);
        radioGroup = findViewById(R.id.um);

        // When city is empty or null, cityText keeps the text from the layout.
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
        }
        locationContainer.setOnClickListener(new LocationCityClickListener(this));

        // mapView.onCreate must run before getMap, and it receives the saved state so the map can
        // restore itself.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            // The transparent stroke and fill hide the accuracy circle, so only the R.drawable.iz
            // icon marks the position. The position refreshes every 2000 ms.
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.myLocationType(5);
            myLocationStyle.strokeWidth(1);
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.iz)));
            myLocationStyle.showMyLocation(true);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setLogoBottomMargin(-80);
            aMap.setMyLocationEnabled(true);
            aMap.getUiSettings().setTiltGesturesEnabled(false);

            // Each listener is constructed with this activity.
            aMap.setOnMapTouchListener(new LocationMapTouchListener(this));
            aMap.setOnCameraChangeListener(new LocationCameraChangeListener(this));
            aMap.setOnMapLoadedListener(new LocationMapLoadedListener(this));
        }

        locateButton.setOnClickListener(new LocationLocateClickListener(this));

        searchInput.setOnKeyListener(new LocationSearchKeyListener(this));

        // throttleFirst lets only the first click in each one-second window reach the consumer.
        // The two Functions arguments fill the error and completion slots of subscribe.
        AppStatusChecker.clicks(locateImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new LocationImageClickConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base class gets the first chance to handle the key. Otherwise the activity finishes
        // with a bottom-out exit animation and no enter animation, and the key is always reported
        // as handled.
        if (super.handleBackPressed(event)) return true;
        finish();
        runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        return true;
    }


    public final void searchCity(String cityName) {
        // The city name is the keyword, but the search is bounded by the city currently shown in
        // cityText, not by the argument. It asks for page 0 with up to 30 results.
        PoiSearch.Query query = new PoiSearch.Query(cityName, "", cityText.getText().toString());
        query.setPageSize(30);
        query.setPageNum(0);
        try {
            // The activity is registered as the result listener before the task is queued.
            // Construction errors are printed and swallowed.
            geocodeSearch =  new PoiSearch(this, query);
            // register this activity as the result listener
            geocodeSearch.setOnPoiSearchListener(this);
            // start the search on the SDK's thread pool
            geocodeSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过经纬度获取地址信息
     */
    public final void reverseGeocode(LatLonPoint point) {
        try {
            // A new GeocodeSearch and listener are created on every call, so overlapping calls
            // each deliver their own result to radioGroup, and whichever finishes last decides the
            // list.
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    // The city of the point is shown, and its address heads the places around it.
                    if (code == AMapException.CODE_AMAP_SUCCESS) {
                        RegeocodeAddress address = result.getRegeocodeAddress();
                        if (!TextUtils.isEmpty(address.getCity())) {
                            cityText.setText(address.getCity());
                        }
                        List<PoiItem> places = new ArrayList<>();
                        // The first entry is the queried point itself, with the formatted address
                        // as its title and the city as its snippet. For example, a result with 5
                        // nearby POIs gives a list of 6.
                        places.add(new PoiItem("", point, address.getFormatAddress(), address.getCity()));
                        places.addAll(address.getPois());
                        radioGroup.setPlaces(places);
                    }
                }

                // Only reverse lookups are started here, so this callback is never reached with a
                // query of this class.
                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }
            };
            geocoderSearch.setOnGeocodeSearchListener(listener);
            // The search radius is 200 m around the point, and the coordinates are read in the
            // SDK's own system (GeocodeSearch.AMAP) rather than GPS.
            RegeocodeQuery query = new RegeocodeQuery(point, 200.0F, GeocodeSearch.AMAP);
            // start the reverse geocoding on the SDK's thread pool
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * The places found are listed, the first one chosen and shown on the map.
     */
    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // On any failure code, the list and the map keep their previous content.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        // The list is replaced even when the result is empty, which clears earlier places. The
        // camera moves to the first hit at zoom 18 only if there is one.
        radioGroup.setPlaces(result.getPois());
        if (!result.getPois().isEmpty()) {
            LatLonPoint point = result.getPois().get(0).getLatLonPoint();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 18f));
        }
    }

    /**
     * No single-item search is started, so this stays empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 with data is handled, whatever the requestCode.
        if (resultCode == 100 && data != null) {
            String selectCity = data.getStringExtra("city");
            cityText.setText(selectCity);
            if (searchInput != null) {
                searchInput.getText().clear();
            }
            // Zeroing the coordinates keeps later resumes from reverse geocoding the old point.
            // They take the city branch or the permission branch instead.
            autoLocate = true;
            skipNextResume = true;
            latitude = 0;
            longitude = 0;
            // Picking the entry 定位 starts no city search, so the list and the map keep what they
            // show.
            if (!"定位".equals(selectCity)) {
                searchCity(selectCity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // mapView is told after the activity's own teardown.
            mapView.onDestroy();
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
        // This runs on every resume that is not skipped and only while the search box is empty.
        // Coordinates such as (30.1, 120.2) lead to a reverse geocode. Coordinates of (0, 0) with
        // a city lead to a city search, and with neither the user is asked for location access. A
        // point with only one coordinate at 0 is still reverse geocoded.
        if (!skipNextResume) {
            if (TextUtils.isEmpty(searchInput.getText().toString())) {
                if (!TextUtils.isEmpty(city) || latitude != 0 || longitude != 0) {
                    if (latitude == 0 && longitude == 0) {
                        searchCity(city);
                    } else {
                        reverseGeocode(new LatLonPoint(latitude, longitude));
                    }
                } else {
                    requestLocationPermission(true, "检查到您未开启手机定位服务，是否前往开启？");
                }
            }
        } else {
            // The skip covers exactly one resume, the one right after the city picker returns.
            skipNextResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver listens only between onStart and onStop, so broadcasts sent while the
        // activity is stopped are missed. The action string must match the one checked in
        // onReceive.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(locationReceiver, new IntentFilter("action_update_location"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(locationReceiver);
    }

    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_update_location".equals(intent.getAction())) {
                // Missing extras read as 0. These locals shadow the latitude and longitude fields,
                // which keep their earlier values.
                double latitude = intent.getDoubleExtra("lati", 0);
                double longitude = intent.getDoubleExtra("longi", 0);
                if (!locationReceived) {
                    currentPoint = new LatLonPoint(latitude, longitude);
                    autoLocate = false;
                    // Clearing city means a later resume with zero coordinates no longer falls
                    // back to a city search.
                    city = "";
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18f));
                    reverseGeocode(currentPoint);
                    locationReceived = true;
                }
            }
        }
    };
}
