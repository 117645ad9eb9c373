/*
 * Static helpers for the run screens. They cover location and activity permissions, location and
 * sensor state, pace, speed and number formats, track colours and splitting, run-end calls
 * forwarded to FollowManager.current, text popups, bitmap capture and saving, and a notification
 * builder. Many public methods are plain aliases that pass straight to one shared method, so
 * changing the shared one changes every alias. Each permission request that shows a dialog goes
 * through the private request method, and popupWindow is the one static field that changes.
 */
package lib.core.app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.jakewharton.rxbinding4.view.RxView;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import app.common.feature.running.follow.FollowManager;
import app.core.framework.dialog.CustomDialog;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import lib.common.base.dialog.PermissionDialogs;
import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;

/**
 * The running screens' helpers: run permissions and location state, click streams, pace, speed
 * and number formats, run end calls, goal popups, bitmaps and notifications.
 */
public class AppStatusChecker {
    /**
     * Fine location must stay first and coarse second: hasGpsPermission and requestGpsPermission
     * use index 0 as fine.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String ACTIVITY = "android.permission.ACTIVITY_RECOGNITION";
    /**
     * The current hint popup from showPopup, kept so the next call can dismiss it before showing
     * another.
     */
    public static PopupWindow popupWindow;

    //////////////////////////////////////////////////////////////////////////
    //                           clicks
    //////////////////////////////////////////////////////////////////////////

    public static Observable<Unit> clicks(View view) {
        // Emits Unit for each click; subscribers must dispose their subscription or it keeps the
        // view referenced.
        return RxView.clicks(view);
    }

    //////////////////////////////////////////////////////////////////////////
    //                           permissions and location
    //////////////////////////////////////////////////////////////////////////

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough here, while hasGpsPermission below needs fine.
        return PermissionHelper.isGranted(context, LOCATION[0]) || PermissionHelper.isGranted(context, LOCATION[1]);
    }

    public static boolean hasGpsPermission(Context context) {
        return PermissionHelper.isGranted(context, LOCATION[0]);
    }

    /** Activity recognition exists from Android 10; before it the step sensor needs nothing. */
    public static boolean checkActivityPermission(Context context) {
        return Build.VERSION.SDK_INT < 29 || PermissionHelper.isGranted(context, ACTIVITY);
    }

    public static boolean hasIndoorPermission(Context context) {
        return checkActivityPermission(context);
    }

    public static boolean hasRunPermissions(Context context) {
        // A run needs both: any location grant plus activity recognition, which always counts as
        // granted below Android 10.
        return hasLocationPermission(context) && checkActivityPermission(context);
    }

    /** True while location may still be asked for: granted, or not refused for good. */
    public static boolean checkBasePermission(Context context) {
        return hasLocationPermission(context) || PermissionHelper.getPermissionState(context, LOCATION[0]) != 12;
    }

    public static boolean isLocationEnabled(Context context) {
        return app.core.framework.AppSettingsNavigator.isLocationEnabled(context);
    }

    public static boolean isGpsEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isLocationServiceOn(Context context) {
        return isLocationEnabled(context);
    }

    /** The user has agreed to the location privacy terms (given to the location SDK). */
    public static boolean isPrivacyAgreed(Context context) {
        // Either the SDK's static privacyAgreed flag or the "agreed" flag saved in the
        // amap_privacy preferences is enough.
        return com.amap.api.location.AMapLocationClient.privacyAgreed
                || context.getSharedPreferences("amap_privacy", 0).getBoolean("agreed", false);
    }

    public static boolean isStepSensorEnabled() {
        SensorManager manager = (SensorManager) app.core.framework.AppSettingsNavigator.appContext.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service or a device without a step counter both give false.
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    private static void request(Activity activity, String name, String desc, String[] permissions, PermissionCallback callback) {
        // Builds a one-item dialog from name and desc under the shared permission title, then
        // hands the permissions and callback on.
        PermissionHelper.requestPermissions(activity, activity.getString(R.string.permission_title),
                new PermissionDialogs.PermissionItem[]{new PermissionDialogs.PermissionItem(name, desc)}, permissions, callback);
    }

    private static String[] locationAndActivity() {
        // Below Android 10 only the two location permissions are asked; from then on activity
        // recognition is added, three in all.
        return Build.VERSION.SDK_INT < 29 ? LOCATION : new String[]{LOCATION[0], LOCATION[1], ACTIVITY};
    }

    public static void requestLocationPermission(Activity activity, PermissionCallback callback) {
        request(activity, "位置访问权限", "用于记录运动轨迹、距离和配速", LOCATION, callback);
    }

    /**
     * The ask flag is not read; this behaves exactly like the two-argument form.
     */
    public static void requestLocationPermission(Activity activity, boolean ask, PermissionCallback callback) {
        requestLocationPermission(activity, callback);
    }

    /**
     * Also ignores ask and asks for both location permissions through the same dialog.
     */
    public static void requestLocationWithDialog(Activity activity, boolean ask, PermissionCallback callback) {
        requestLocationPermission(activity, callback);
    }

    public static void requestGpsPermission(Activity activity, PermissionCallback callback) {
        request(activity, "位置访问权限", "用于记录运动轨迹、距离和配速", new String[]{LOCATION[0]}, callback);
    }

    public static void requestCyclingPermission(Activity activity, PermissionCallback callback) {
        requestLocationPermission(activity, callback);
    }

    public static void requestBackgroundPermission(Activity activity, PermissionCallback callback) {
        requestLocationPermission(activity, callback);
    }

    public static void requestActivityPermission(Activity activity, boolean ask, PermissionCallback callback) {
        // Below Android 10 there is nothing to ask, so the callback is told at once with an empty
        // list and a count of 0.
        if (Build.VERSION.SDK_INT < 29) {
            callback.onGranted(new String[0], 0);
            return;
        }
        request(activity, "身体活动权限", "用于统计运动步数和步频", new String[]{ACTIVITY}, callback);
    }

    public static void requestIndoorPermission(Activity activity, boolean ask, PermissionCallback callback) {
        requestActivityPermission(activity, ask, callback);
    }

    public static void requestSportPermissions(Activity activity, PermissionCallback callback) {
        // One dialog covers location and, from Android 10, activity recognition, so the user sees
        // a single request for a run.
        request(activity, "位置及身体活动权限", "用于记录运动轨迹、距离、步数和配速", locationAndActivity(), callback);
    }

    public static void requestRunPermissions(Activity activity, boolean ask, PermissionCallback callback) {
        requestSportPermissions(activity, callback);
    }

    public static void requestOutdoorPermission(Activity activity, PermissionCallback callback) {
        requestSportPermissions(activity, callback);
    }

    public static void requestOutdoorPermissions(Activity activity, PermissionCallback callback) {
        requestSportPermissions(activity, callback);
    }

    public static void openAppSettings(Activity activity) {
        // Opens this app's own details page in system settings, where refused permissions can be
        // turned on by hand.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** Asks the user to turn location on, with a button to the system page. */
    public static void showGpsSettingDialog(Activity activity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.common_dialog_title_def);
        builder.message = "运动需要开启手机定位服务(GPS)，是否前往开启？";
        builder.negativeText = "取消";
        builder.negativeListener = (d, w) -> d.dismiss();
        builder.positiveText = "去开启";
        // The dialog is dismissed before leaving, so it is not still showing when the user
        // returns.
        builder.positiveListener = (d, w) -> {
            d.dismiss();
            openLocationSettings(activity);
        };
        builder.create().show();
    }

    public static void showLocationPermissionDialog(Activity activity) {
        // The result is ignored; callers that need it should use requestLocationPermission with
        // their own callback.
        requestLocationPermission(activity, (permissions, granted) -> {
        });
    }

    //////////////////////////////////////////////////////////////////////////
    //                           formats and figures
    //////////////////////////////////////////////////////////////////////////

    public static String getRunTypeName(RunningType type) {
        // A null type gives an empty string rather than failing.
        return type == null ? "" : type.getDesc();
    }

    public static String getRunningTypeName(RunningType type) {
        return getRunTypeName(type);
    }

    /** Seconds per km as m'ss"; 0 or less gives --. */
    public static String formatPace(int seconds) {
        // 330 seconds gives 5'30"; 65 gives 1'05", the seconds padded to two digits.
        return seconds <= 0 ? "--" : String.format("%d'%02d\"", seconds / 60, seconds % 60);
    }

    public static String formatPace(int seconds, boolean withUnit) {
        // The unit is added only for a positive pace, so "--" never gets "/公里".
        return formatPace(seconds) + (withUnit && seconds > 0 ? "/公里" : "");
    }

    /** Two decimals, cut (not rounded), without trailing zeros: 5.219 gives "5.21", 3.0 gives "3". */
    public static String formatNumber(float value) {
        // String.valueOf avoids the float's binary expansion; FLOOR cuts toward negative infinity,
        // so -5.219 gives "-5.22"; toPlainString keeps 30.0 as "30" rather than "3E+1".
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.FLOOR).stripTrailingZeros().toPlainString();
    }

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    public static String formatInteger(int value) {
        return String.valueOf(value);
    }

    /** Average speed in km/h from metres and ms, cut to scale decimals; 0 without time. */
    public static float calculateSpeed(float distance, long durationMs, int scale) {
        if (durationMs <= 0) {
            return 0f;
        }
        // Metres times 3600 over milliseconds equals km/h: 5000 m in 1,800,000 ms gives 18,000,000
        // / 1,800,000 = 10.
        return divide(distance * 3600f, durationMs, scale);
    }

    /** a / b cut to scale decimals; 0 when b is 0. */
    public static float divide(float a, float b, int scale) {
        if (b == 0) {
            return 0f;
        }
        // The float is turned into text before BigDecimal, and division is cut with FLOOR at scale
        // digits, never rounded up.
        return new BigDecimal(String.valueOf(a)).divide(new BigDecimal(String.valueOf(b)), scale, RoundingMode.FLOOR).floatValue();
    }

    /** The start marker of a run's track. */
    public static int getStartIcon(RunningType type) {
        // The type is not read; every run type gets the same start marker.
        return com.fuyunhealth.guard.R.drawable.p_;
    }

    public static int getStartMarkerIcon(RunningType type) {
        return getStartIcon(type);
    }

    public static boolean isValidLatLng(LatLng latLng) {
        // A zero on either axis is rejected, so a real point on the equator or the prime meridian
        // is dropped as well.
        return latLng != null && latLng.latitude != 0 && latLng.longitude != 0
                && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }

    public static boolean isValidLocation(LatLng latLng) {
        return isValidLatLng(latLng);
    }

    public static boolean isBrand(String brand) {
        // brand must be non-null; it matches either Build.BRAND or Build.MANUFACTURER, ignoring
        // case.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isInForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; lower values are more important, so
        // anything at or below FOREGROUND counts.
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    //////////////////////////////////////////////////////////////////////////
    //                           result and share figures
    //////////////////////////////////////////////////////////////////////////

    /** Cadence as shown (steps per minute); a ride has none. */
    public static int convertCadence(RunningType type, int cadence) {
        // Cycling always gives 0; for other types a negative cadence becomes 0.
        return type == RunningType.CYCLING ? 0 : Math.max(0, cadence);
    }

    /** Stride as shown (cm); a ride has none. */
    public static float convertStride(RunningType type, float stride) {
        // Cycling or NaN gives 0; negative strides become 0.
        return type == RunningType.CYCLING || Float.isNaN(stride) ? 0 : Math.max(0, stride);
    }

    /** Track colour for a pace (s/km): green under 5'00", yellow under 7'00", else orange. */
    public static int getPaceColor(Context context, String pace, RunningType type) {
        float seconds;
        try {
            // A pace that fails to parse is treated as 0 seconds.
            seconds = Float.parseFloat(pace);
        } catch (Exception e) {
            seconds = 0;
        }
        if (type == RunningType.WALKING) {
            // Walking is judged at half its pace, so 560 s/km counts as 280 and comes out green.
            seconds /= 2;
        }
        // Only green needs seconds > 0, so a pace of 0, negative or unparsable falls into the
        // yellow branch, not orange.
        return seconds > 0 && seconds < 300 ? Color.parseColor("#FF2E9E8A") : seconds < 420 ? Color.parseColor("#FFFFC04A") : Color.parseColor("#FFFF6B4A");
    }

    /** Track colour for a ride's speed (km/h): green over 25, yellow over 15, else orange. */
    public static int getSpeedColor(Context context, String speed) {
        float value;
        try {
            value = Float.parseFloat(speed);
        } catch (Exception e) {
            value = 0;
        }
        // An unparsable speed counts as 0 and comes out orange; exactly 25 is yellow, exactly 15
        // orange.
        return value > 25 ? Color.parseColor("#FF2E9E8A") : value > 15 ? Color.parseColor("#FFFFC04A") : Color.parseColor("#FFFF6B4A");
    }

    /**
     * The track as lines to draw: a paused point starts a new line, points at (0,0) are left out,
     * and a point closer than filter.filterLevel metres to the last kept one is skipped.
     */
    public static List<List<com.dalbevio.smartwear.running.model.LocationFileModel>> splitSegments(float meters,
            List<com.dalbevio.smartwear.running.model.LocationFileModel> points, app.base.smartwear.running.RouteFilter filter) {
        List<List<com.dalbevio.smartwear.running.model.LocationFileModel>> segments = new java.util.ArrayList<>();
        List<com.dalbevio.smartwear.running.model.LocationFileModel> current = new java.util.ArrayList<>();
        LatLng last = null;
        for (com.dalbevio.smartwear.running.model.LocationFileModel point : points) {
            // Latitude and longitude are parsed from strings, so a non-numeric value throws
            // NumberFormatException out of this method.
            LatLng latLng = new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude()));
            if (!isValidLatLng(latLng)) {
                continue;
            }
            boolean paused = String.valueOf(com.dalbevio.smartwear.running.model.enums.RunningStatus.PAUSE.getCode()).equals(point.getTagStatus());
            // A pause closes the current line; the paused point itself then starts the next one.
            if (paused && !current.isEmpty()) {
                segments.add(current);
                current = new java.util.ArrayList<>();
                // last is reset so the distance filter never compares points across a pause.
                last = null;
            }
            // Close points are skipped only when tagKm is "0", so points marked as kilometre
            // points are always kept.
            if (last != null && filter != null && app.health.feature.running.PathFilter.distance(last, latLng) < filter.filterLevel
                    && "0".equals(point.getTagKm())) {
                continue;
            }
            current.add(point);
            last = latLng;
        }
        if (!current.isEmpty()) {
            segments.add(current);
        }
        return segments;
    }

    public static int getDefaultMapImage(int type) {
        // Cycling and walking codes get their own images; any other code falls back to the third.
        return type == RunningType.CYCLING.getCode() ? com.fuyunhealth.guard.R.drawable.l0
                : type == RunningType.WALKING.getCode() ? com.fuyunhealth.guard.R.drawable.lp : com.fuyunhealth.guard.R.drawable.jz;
    }

    public static int getDefaultShareImage(int type) {
        return getDefaultMapImage(type);
    }

    public static String getMapFileName(int type) {
        // Type 1 gives "share_map_1.png", so each type overwrites its own file.
        return "share_map_" + type + ".png";
    }

    public static String getMapPath(Context context, String name) {
        return new File(app.core.base.util.ScreenUtils.getImageDir(context), name).getPath();
    }

    //////////////////////////////////////////////////////////////////////////
    //                           run end
    //////////////////////////////////////////////////////////////////////////

    /** Ends the run on the server with the figures on screen; the screen gets the answer. */
    public static void sendRunEnd(String runId, boolean finished) {
        // With no FollowManager.current, nothing is sent and the caller gets no answer.
        if (FollowManager.current != null) {
            FollowManager.current.stopRun(runId, finished);
        }
    }

    public static void stopRun(String runId, boolean finished) {
        sendRunEnd(runId, finished);
    }

    public static void sendFinishRun(String runId, boolean finished) {
        sendRunEnd(runId, finished);
    }

    /** Reports the run's current state (pending end or not) to the followers. */
    public static void updateRunState(String runId, boolean pending) {
        // pending is not read; the current state is reported either way, and nothing happens
        // without FollowManager.current.
        if (FollowManager.current != null) {
            FollowManager.current.reportCurrent(runId);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //                           popups, toasts, bitmaps, notifications
    //////////////////////////////////////////////////////////////////////////

    public static void showToast(Context context, String text, int duration) {
        // Only 1 means long; any other value, 0 included, gives a short toast.
        Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static PopupWindow textPopup(Activity activity, String text, boolean dark) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Padding is 16 dp across and 8 dp up and down: at density 3 that is 48 px and 24 px.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 16);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextColor(dark ? Color.WHITE : Color.parseColor("#333333"));
        view.setBackgroundColor(dark ? Color.parseColor("#CC333333") : Color.WHITE);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Focusable with outside touches enabled, so a tap elsewhere or back closes it; the view's
        // own click closes it too.
        popup.setFocusable(true);
        view.setOnClickListener(v -> popup.dismiss());
        return popup;
    }

    /** A hint above the anchor (the stop button's "长按结束"); kept in popupWindow. */
    public static void showPopup(Activity activity, View anchor, String text, boolean dark) {
        // Only one hint is shown at a time; the old one is dismissed before it is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = textPopup(activity, text, dark);
        // Made non-focusable after textPopup so the run screen behind keeps receiving input while
        // the hint shows.
        popupWindow.setFocusable(false);
        // showAsDropDown places it below the anchor; shifting by twice the anchor height lifts it
        // above, e.g. -200 px for a 100 px button.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
    }

    public static void showUnlockTip(Activity activity, View anchor, String text, boolean dark) {
        showPopup(activity, anchor, text, dark);
    }

    /** The goal-reached popup in the middle of the screen; a tap closes it. */
    public static PopupWindow showGoalPopup(Activity activity, String text, boolean dark) {
        PopupWindow popup = textPopup(activity, "恭喜完成目标\n" + text, dark);
        // Centred on the decor view; the caller gets the popup back and must dismiss it if a tap
        // doesn't.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    public static PopupWindow showDistancePopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    public static PopupWindow showTimePopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    public static PopupWindow showCaloriesPopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    public static PopupWindow showDistanceGoalPopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    public static PopupWindow showTimeGoalPopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    public static PopupWindow showCalorieGoalPopup(Activity activity, String text, boolean dark) {
        return showGoalPopup(activity, text, dark);
    }

    /** Writes the bitmap as PNG; false on any failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // A null bitmap gives false without touching the disk.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // Creates the parent folders first, so paths like thumbnail/ or share/ need not exist
        // beforehand.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; compress's own result is
            // returned, and any I/O error gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Draws the view at its laid-out size (or measured unbounded) into a bitmap. */
    public static Bitmap viewToBitmap(Context context, View view) {
        // A view not laid out yet is measured at screen width with unlimited height, then laid out
        // at that size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Each side is at least 1 px, as createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Filled white first so transparent parts of the view come out white in the saved image.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelName) {
        // From Android 8 a channel is needed; creating the "running" channel again with the same
        // id only updates its name.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("running", channelName, NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context, "running");
        }
        return new Notification.Builder(context);
    }
}
