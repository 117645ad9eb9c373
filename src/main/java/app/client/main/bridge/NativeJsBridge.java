/*
 * Receives calls from the page's JavaScript through @JavascriptInterface methods and carries each
 * one out on the main thread through onMain, against the host screen (WebViewHost) or the
 * FsWebView the bridge was built with. Most calls just forward to the host or the web view. Others
 * start screens, run the logout request, launch a scanner or read the last known location.
 * scanQRCode and chooseLocation do not answer directly: their results reach the host activity's
 * result callback under REQUEST_SCAN or REQUEST_LOCATION_PICK. getLocation answers with a local
 * broadcast instead.
 */
package app.client.main.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.api.LogoutApi;

import app.core.base.util.ScreenUtils;
import app.core.feature.launch.login.LoginManager;
import app.core.feature.request.AlarmRequestCallback;
import app.core.feature.scheme.SchemeManager;
import app.core.framework.AppSettingsNavigator;
import lib.core.framework.web.WebViewHost;

/**
 * The page's side of the app, exposed to JavaScript as FSW_NATIVE. Answers that take time come
 * back through the page's FSW_NATIVE_CALLBACK_* functions (ReturnQRCode, ReturnLocation,
 * ReturnLocationAddress ...).
 */
public class NativeJsBridge {
    /**
     * Request codes given to startActivityForResult and to the route navigation; the host's result
     * handling must use the same numbers to tell a scan from a picked place.
     */
    public static final int REQUEST_SCAN = 100;
    public static final int REQUEST_LOCATION_PICK = 101;
    /**
     * Intent action that opens a scanner app; if no app handles it, starting it throws and
     * scanQRCode shows scan_unavailable instead.
     */
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    public static final String LOCATION_PICK_PATH = "/consult/location";

    /**
     * host serves the screen-level actions (close, back, reload, sign-in target), webView the
     * view-level ones (wake lock, touch interception).
     */
    public final WebViewHost host;
    public final FsWebView webView;

    public NativeJsBridge(WebViewHost host, FsWebView webView) {
        this.host = host;
        this.webView = webView;
    }

    /**
     * Looked up on every call rather than stored, so each action uses whatever activity hosts the
     * page at that moment; it may be null.
     */
    Activity activity() {
        return host.getHostActivity();
    }

    /** Runs on the main thread; the page calls in on the web view's own thread. */
    protected void onMain(Runnable action) {
        // With no activity, or one that is finishing, the action is dropped silently and the page
        // gets no answer.
        Activity activity = activity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    /** Sign-in; the page is back on top afterwards and hears OnPageResume. */
    @JavascriptInterface
    public void login() {
        onMain(() -> LoginManager.toLogin(activity(), null));
    }

    @JavascriptInterface
    public void logout() {
        // The server logout comes first; the local sign-out and the reload happen only on success,
        // so the reloaded page sees the signed-out state. On failure only a toast shows and the
        // session stays.
        onMain(() -> {
            Request request = new Request.Builder().setApi(LogoutApi.class).build();
            AppSettingsNavigator.<Object>sendRequest(request)
                    .compose(new AlarmRequestCallback<>(activity(), request))
                    .subscribe(response -> {
                        LoginManager.logout();
                        host.reloadPage();
                    }, error -> ScreenUtils.showToast(activity(), "网络异常，请稍后重试", 0));
        });
    }

    /** A web page in a new screen. */
    @JavascriptInterface
    public void openUrl(String url) {
        onMain(() -> WebViewActivity.start(activity(), url));
    }

    /**
     * A native screen: native://&lt;activity class&gt;?&lt;extra&gt;=&lt;value&gt;..., a route path (/group/page) or an app link.
     */
    @JavascriptInterface
    public void openNative(String target) {
        onMain(() -> {
            if (target != null && target.startsWith("native://")) {
                try {
                    Uri uri = Uri.parse(target);
                    Intent intent = new Intent(activity(), Class.forName(uri.getAuthority()));
                    for (String name : uri.getQueryParameterNames()) {
                        intent.putExtra(name, uri.getQueryParameter(name));
                    }
                    activity().startActivity(intent);
                } catch (Exception e) {
                    // Reached when the class is not in the app (ClassNotFoundException) or the
                    // start fails; the toast tells the user the app is too old for the page.
                    ScreenUtils.showToast(activity(), R.string.hint_old_app_version, 0);
                }
            } else {
                // Everything else, null included, goes to SchemeManager to resolve as a route path
                // or app link.
                SchemeManager.getInstance().handleScheme(activity(), target);
            }
        });
    }

    @JavascriptInterface
    public void close() {
        onMain(host::close);
    }

    @JavascriptInterface
    public void goBack() {
        onMain(host::goBackFromJs);
    }

    /** While set, the back key goes to the page (FSW_NATIVE_CALLBACK_OnNativeGoBack). */
    @JavascriptInterface
    public void setCatchNativeGoBack(boolean catchNativeGoBack) {
        onMain(() -> host.setCatchNativeGoBack(catchNativeGoBack));
    }

    @JavascriptInterface
    public void reload() {
        onMain(host::reloadPage);
    }

    @JavascriptInterface
    public void pageDidMount() {
        onMain(host::onPageDidMount);
    }

    @JavascriptInterface
    public void setWakeLock(boolean enable) {
        onMain(() -> webView.setWakeLock(enable));
    }

    /** While set, touches go to the native container instead of the page. */
    @JavascriptInterface
    public void setInterceptTouch(boolean intercept) {
        onMain(() -> webView.setShouldInterceptTouchEvent(intercept));
    }

    /** The scanner answers through FSW_NATIVE_CALLBACK_ReturnQRCode. */
    @JavascriptInterface
    public void scanQRCode() {
        onMain(() -> {
            try {
                // The catch covers a device with no app for SCAN_ACTION.
                activity().startActivityForResult(new Intent(SCAN_ACTION), REQUEST_SCAN);
            } catch (Exception e) {
                ScreenUtils.showToast(activity(), R.string.scan_unavailable, 0);
            }
        });
    }

    /**
     * The last known position goes to the page through FSW_NATIVE_CALLBACK_ReturnLocation; without
     * the permission it is asked for first.
     */
    @JavascriptInterface
    public void getLocation() {
        onMain(() -> {
            // Typed as BaseActivity here because requestLocationPermission lives there.
            BaseActivity activity = host.getHostActivity();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Returns right after asking, so this call delivers nothing; the page has to call
                // getLocation again once permission is granted.
                activity.requestLocationPermission(true, null);
                return;
            }
            LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
            Location location = null;
            // Both providers' last fixes are compared and the newer by getTime wins; either may be
            // null. E.g. a GPS fix at time 1000 and a network fix at 5000 give the network fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                ScreenUtils.showToast(activity, R.string.location_unavailable, 0);
                return;
            }
            // Delivered as the local broadcast "action_update_location" with double extras lati
            // and longi, sent through the application context.
            Intent update = new Intent("action_update_location");
            update.putExtra("lati", location.getLatitude());
            update.putExtra("longi", location.getLongitude());
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(update);
        });
    }

    /** A place picked on the map goes to the page through FSW_NATIVE_CALLBACK_ReturnLocationAddress. */
    @JavascriptInterface
    public void chooseLocation() {
        // The request code makes the picked place return as a result for REQUEST_LOCATION_PICK.
        onMain(() -> ARouter.getInstance().build(LOCATION_PICK_PATH).navigation(activity(), REQUEST_LOCATION_PICK));
    }
}
