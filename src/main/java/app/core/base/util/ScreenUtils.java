/*
 * Static helpers shared by screens: display metrics cached in static fields, window and status bar
 * flags, toasts, device and app checks, the contacts query, folders in the app's storage, time
 * texts, and saving and sharing pictures. The cached fields are filled lazily by init, which the
 * metric getters that take no Context call first, so metrics set from outside before any such call
 * are kept. The Context-taking getters read the context's resources directly and never touch the
 * cache. Many methods are only other names that forward to one another.
 */
package app.core.base.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalbevio.smartwear.monitor.model.Contacts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Locale;

/**
 * Screen metrics, window setup, toasts, app info and the app's storage folders.
 */
public class ScreenUtils {
    /**
     * Filled by init from the system resources when null; if assigned from outside first, init
     * keeps it.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * Copied from displayMetrics only when init finds it null, so whoever sets displayMetrics must
     * also set this and scaledDensity.
     */
    public static float density;
    public static float scaledDensity;
    /**
     * Recomputed in pixels on every init call from whichever displayMetrics is in use.
     */
    public static float screenWidth;
    public static float screenHeight;

    // ---------------------------------------------------------------- screen metrics

    /**
     * Reads the metrics from the system resources when the application has not set them yet; the
     * screen size follows the metrics in use.
     */
    public static void init() {
        // The null check lets metrics set beforehand win over the system resources.
        if (displayMetrics == null) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
        }
        // Outside the check, so the sizes follow the current displayMetrics on each call, even one
        // set elsewhere.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static float getDensity() {
        init();
        return density;
    }

    /**
     * Reads the context's own resources each time, bypassing the cached fields.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Example: 16 dp at density 2.75 gives 44 px; the result is not rounded.
     */
    public static float dpToPx(float dp) {
        return dp * getDensity();
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dp2px(Context context, float dp) {
        return dp * getDensity(context);
    }

    /** The scale of dp to pixels. */
    public static float getScale() {
        return getDensity();
    }

    /** Runs work, such as starting or stopping a Bluetooth scan, off the main thread. */
    public static void execute(Runnable work) {
        // Scheduled on RxJava's io scheduler and returns at once; the returned Disposable is
        // dropped, so the work can't be cancelled from here.
        Schedulers.io().scheduleDirect(work);
    }

    /** The gap between the items of an app grid, in pixels. */
    public static float getSpacing() {
        // 12 dp converted, e.g. 36 px at density 3.
        return 12 * getDensity();
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's navigation_bar_height dimension by name; a missing resource (id
        // 0) gives 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float toPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * How much taller the screen is than the 375 x 667 design, as a factor: 1 at that shape,
     * above 1 on longer screens.
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 x 2340 screen has aspect 2.1667, and dividing by 1.7787 gives about
        // 1.218; a 750 x 1334 screen gives 1.
        return (float) metrics.heightPixels / metrics.widthPixels / (667f / 375f);
    }

    public static float getHeightRatio(Activity activity) {
        return getScreenRatio(activity);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the dimension is absent it falls back to 24 dp, e.g. 72 px at density 3, truncated
        // to int.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : (int) (24 * getDensity());
    }

    // ---------------------------------------------------------------- window

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content start under the status bar and LAYOUT_STABLE keeps
        // the insets steady as bars change; this call replaces any visibility flags set before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparentStatusBar(Activity activity) {
        initWindow(activity);
    }

    public static void prepare(Activity activity) {
        initWindow(activity);
    }

    /**
     * Dark status bar icons on a light page, light icons otherwise.
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; below that the flags are written
        // back unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarTint(Context context, boolean dark) {
        // Only an Activity has a window to change; any other context is ignored.
        if (context instanceof Activity) {
            setStatusBarDark((Activity) context, dark);
        }
    }

    /**
     * Full screen with the status bar shown or hidden.
     */
    public static void configure(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens without the input service or a view, since the window token comes from
        // the view.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, String text, int duration) {
        // A null context or null or empty text shows nothing; the toast is made on the application
        // context.
        if (context != null && text != null && text.length() > 0) {
            // Only duration 1 means long; any other value, including 0, gives a short toast.
            Toast.makeText(context.getApplicationContext(), text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            // The resource is resolved to text and goes through the same checks, so an empty
            // string resource shows nothing.
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showTip(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static void showHint(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static void showFailToast(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    // ---------------------------------------------------------------- app and device

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter is null on a device without Bluetooth, which counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        return AppSettingsNavigator.isLocationEnabled(context);
    }

    /**
     * The phone's contacts with a number, read off the main thread and delivered on it.
     */
    public static Observable<List<Contacts>> queryContacts(Activity activity) {
        return Observable.fromCallable(() -> {
            List<Contacts> list = new ArrayList<>();
            // try-with-resources closes the cursor; a null cursor skips the loop and gives an
            // empty list.
            try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
                // One row per phone number, sorted by display name, so a contact with two numbers
                // appears twice.
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String tel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    // Rows without a number are skipped; name and photo may be null.
                    if (tel != null) {
                        list.add(new Contacts(name, tel, photo));
                    }
                }
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the installed app's info.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static String getVersionName(Context context) {
        // Any lookup error, such as the package not being found, gives an empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHuawei(String brand) {
        // Case-insensitive match against two brand texts; a null brand gives false.
        return "huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand);
    }

    public static boolean isXiaomi(String brand) {
        return "xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand);
    }

    // ---------------------------------------------------------------- storage

    /**
     * The app's private data folder (its files folder), where it keeps the data files it ships.
     */
    public static File getDataDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The app's download folder on external storage, or in its files when there is none.
     */
    public static File getDownloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the folder falls
        // back under the files folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // ---------------------------------------------------------------- sizes (running screens)

    public static float sp2px(float sp) {
        init();
        // Uses scaledDensity, which includes the user's font scale, e.g. 14 sp at 3.3 gives 46.2
        // px.
        return sp * scaledDensity;
    }

    public static float spToPx(float sp) {
        return sp2px(sp);
    }

    public static float getScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width in dp over a 360 dp design: a 1080 px screen at density 3 is 360 dp and gives
        // 1, at density 2.75 about 1.09.
        return dm.widthPixels / (360f * dm.density);
    }

    public static float getScaleRatio(Context context) {
        return getScale(context);
    }

    public static float getScaleFactor(Context context) {
        return getScale(context);
    }

    /** The screen's height over a 640dp design height. */
    public static float getHeightRatio() {
        init();
        // Example: 2340 px at density 3 is 780 dp, giving about 1.219.
        return displayMetrics.heightPixels / (640f * density);
    }

    public static float getBaseSize(float dp) {
        return dp2px(dp);
    }

    /** One 375th of the screen's width, in pixels. */
    public static float getWidthUnit() {
        init();
        // Example: a 1080 px wide screen gives 2.88 px per unit.
        return displayMetrics.widthPixels / 375f;
    }

    /** The run map's height for this screen shape; nothing here reads it. */
    public static void setMapHeightDp(float dp) {
    }

    /** The run time last shown (ms); nothing here reads it. */
    public static void updateTimeDisplay(long time) {
    }

    public static void recordTime(long time) {
    }

    public static void applyTo(Activity activity) {
        initWindow(activity);
    }

    // ---------------------------------------------------------------- time texts

    /** ms as HH:mm:ss. */
    public static String formatDuration(long ms) {
        // Negative input is clamped to 0, the division drops the ms, and hours don't wrap, e.g.
        // 90061000 ms gives 25:01:01.
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * Seconds as "mm:ss" below an hour and as "HH:mm:ss" from an hour: 75 gives "01:15", 3725
     * "01:02:05".
     */
    public static String formatDuration(int seconds) {
        // From an hour on it uses the ms overload for HH:mm:ss; seconds * 1000L is computed in
        // long, so large values don't overflow int.
        if (seconds >= 3600) {
            return formatDuration(seconds * 1000L);
        }
        // Clamped after the hour check, so a negative input gives 00:00.
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A video length ("mm:ss", or seconds) as mm:ss. */
    public static String formatDuration(String time) {
        return formatVideoTime(time);
    }

    public static String formatTime(long ms) {
        return formatDuration(ms);
    }

    public static String formatTime(String time) {
        return formatVideoTime(time);
    }

    /** Seconds as mm:ss; a text that already has a colon stays as it is. */
    public static String formatVideoTime(String time) {
        // A null gives an empty string; a text with a colon counts as already formatted.
        if (time == null || time.contains(":")) {
            return time == null ? "" : time;
        }
        try {
            // Fractions are cut, e.g. 125.9 gives 02:05; minutes don't wrap at an hour, so 3725
            // gives 62:05.
            int s = (int) Double.parseDouble(time);
            return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** A time as yyyy.MM.dd HH:mm. */
    public static String formatDate(long time) {
        // A new formatter each call, so no instance is shared between threads; it formats in the
        // device's default time zone.
        return new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(time);
    }

    // ---------------------------------------------------------------- files (running screens)

    private static File dir(File dir) {
        // Makes the folder and its parents when missing; the File is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where downloaded run tracks are kept. */
    public static String getRunDataDir(Context context) {
        // Kept in internal storage under files/rundata.
        return dir(new File(context.getFilesDir(), "rundata")).getPath();
    }

    /** Where share pictures and photos are made. */
    public static String getImageDir(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to files/pictures when external storage is unavailable.
        return dir(pictures != null ? pictures : new File(context.getFilesDir(), "pictures")).getPath();
    }

    public static String getSaveDir(Context context) {
        return getImageDir(context);
    }

    public static boolean deleteFile(String path) {
        // A null path gives false, as does a missing file or a failed delete.
        return path != null && new File(path).delete();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // A bitmap already recycled is left alone, so this can be called more than once.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Saves the picture in the phone's gallery (Pictures/星卫士); emits its content uri. */
    public static io.reactivex.Observable<String> saveToGallery(Bitmap bitmap, Context context) {
        // Runs on the subscribing thread; no scheduler is set here.
        return io.reactivex.Observable.fromCallable(() -> {
            android.content.ContentValues values = new android.content.ContentValues();
            // The display name is the current time in ms plus ".png".
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
            values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
            // RELATIVE_PATH is a MediaStore column from API 29, placing the file in a subfolder of
            // Pictures.
            values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/星卫士");
            // insert creates the gallery entry first; the bytes are then written through its uri.
            android.net.Uri uri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri.toString();
        });
    }

    public static io.reactivex.Observable<String> saveToAlbum(Bitmap bitmap, Context context) {
        return saveToGallery(bitmap, context);
    }

    /** Hands a picture of the app to the system share sheet. */
    public static void shareFile(String path) {
        // Uses the app-wide context, so no activity is needed; a missing context or file returns
        // quietly.
        Context context = app.core.framework.AppSettingsNavigator.appContext;
        File file = new File(path);
        if (context == null || !file.exists()) {
            return;
        }
        // The authority is the package name plus a fixed suffix and has to match the FileProvider
        // declared for the app, or getUriForFile throws.
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(context,
                context.getPackageName() + ".dalbevio.smartwear.fileProvider", file);
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content uri.
        send.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        android.content.Intent chooser = android.content.Intent.createChooser(send, "分享到");
        // NEW_TASK is needed because the chooser is started from a non-activity context.
        chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
