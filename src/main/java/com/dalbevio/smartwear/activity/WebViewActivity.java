/*
 * Hosts one web page in a bridged web view and passes native events on to that page's JavaScript.
 * The start URL comes from the "url" extra or from saved state and is kept as entranceUrl. A back
 * press returns the page to that URL before it closes the activity. While started, the activity
 * listens for location broadcasts and audio-player events. It also gets bond-state changes through
 * its Bluetooth manager registration, and scan and location-picker results arrive in
 * onActivityResult. Each of these reaches the page through callJsFunction with a named
 * FSW_NATIVE_CALLBACK function, and only when the web view is not null.
 */
package com.dalbevio.smartwear.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.web.BaseWebActivity;
import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import com.amap.api.services.core.PoiItem;
import g.c.a.a.a;
import com.google.gson.Gson;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.stack.ActivityStack;
import app.core.framework.log.Logger;
import lib.platform.base.ui.WindowHelper;
import app.core.base.util.ScreenUtils;
import app.client.main.page.BackClickListener;
import lib.platform.wear.bridge.JsBridge;
import lib.shared.wear.device.ble.BleDeviceManager;
import lib.platform.wear.sleep.audio.AudioPlayerListener;
import lib.platform.wear.sleep.audio.AudioPlayerManager;

/**
 * @Description: 仅用与WebView的加载
 */
public class WebViewActivity extends BaseWebActivity implements AudioPlayerListener, BtReceiver.BondStateListener {
    public static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Does nothing for a null or empty URL. FLAG_ACTIVITY_NEW_TASK is needed because the caller's
     * context may not be an activity.
     */
    public static void start(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            AppSettingsNavigator.startActivity(context, intent, 0);
        }
    }

    /**
     * Set from the intent, or restored from saved state. Back presses load it again, and web
     * history is cleared each time the page reaches it.
     */
    public String entranceUrl;     // entrance   入口；
    /**
     * Set only when loadUrlFromIntent starts a load. It is cleared either by onPageStarted or by
     * the next window focus change, and only the focus handler then calls WindowHelper.update.
     */
    public boolean firstLoadPending = false;

    /**
     * Tells the page the watch link state as "0", "1" or "2". "2" means bonded and connected, "1"
     * means bonded but not connected, and "0" means not bonded. With a classic MAC (btMac) set,
     * the answer goes to ReturnWatchLinkBleType with the device name. Without one, it goes to
     * ReturnWatchLinkType with normalMac. Example: btMac is empty, targetBleMac equals normalMac,
     * and that device is bonded but not connected, so ReturnWatchLinkType gets normalMac and "1".
     */
    @Override
    public void onBondStateChanged(String apolloMac, int state, String normalMac) {
        String btMac = BleDeviceManager.getInstance().btMac;
        String bleMac = BleDeviceManager.getInstance().bleMac;
        String targetBleMac = BleDeviceManager.getInstance().targetBleMac;

        if(!TextUtils.isEmpty(btMac)) {
            // With a classic MAC but no BLE MAC, the page gets btMac and "0" at once, with no bond
            // lookup.
            if (bleMac == null) {
                String[] args = {a.n("'", btMac, "'"), "0"};
                FsWebView webView = this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType", args);
                }
                return;
            }
            // Only an event whose normalMac equals the current BLE MAC is answered. If the manager
            // has no device for that MAC, nothing is sent.
            if(TextUtils.equals(bleMac,normalMac)) {
                BluetoothDevice device = BleDeviceManager.getInstance().getDevice(bleMac);
                if(device != null) {
                    // The bond state is read for targetBleMac, while the connection is checked by
                    // the name of the bleMac device.
                    if(BleDeviceManager.getInstance().getBondStateByMac(targetBleMac) == BluetoothDevice.BOND_BONDED) {
                        if(BleDeviceManager.getInstance().isConnectedByName(device.getName())) {
                            String[] args = {jsQuote(device.getName()), "2"};
                            FsWebView webView = this.webView;
                            if (webView != null) {
                                webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType", args);
                            }
                        } else {
                            String[] args = {jsQuote(device.getName()), "1"};
                            FsWebView webView = this.webView;
                            if (webView != null) {
                                webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType", args);
                            }
                        }
                    } else {
                        String[] args = {jsQuote(device.getName()), "0"};
                        FsWebView webView = this.webView;
                        if (webView != null) {
                            webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType", args);
                        }
                    }
                }
            }
        } else {
            // With no classic MAC, only an event for targetBleMac is answered. Both the bond state
            // and the connection are read from normalMac's device.
            if(TextUtils.equals(targetBleMac,normalMac)) {
                BleDeviceManager manager = BleDeviceManager.getInstance();
                if(manager.getBondState(manager.getDevice(normalMac)) == BluetoothDevice.BOND_BONDED) {
                    BleDeviceManager connectionManager = BleDeviceManager.getInstance();
                    if(connectionManager.isConnected(connectionManager.getDevice(normalMac))) {
                        String[] args = {a.n("'", normalMac, "'"), "2"};
                        FsWebView webView = this.webView;
                        if (webView != null) {
                            webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkType", args);
                        }
                    } else {
                        String[] args = {a.n("'", normalMac, "'"), "1"};
                        FsWebView webView = this.webView;
                        if (webView != null) {
                            webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkType", args);
                        }
                    }
                } else {
                    String[] args = {a.n("'", normalMac, "'"), "0"};
                    FsWebView webView = this.webView;
                    if (webView != null) {
                        webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnWatchLinkType", args);
                    }
                }
            }
        }
    }

    private static String jsQuote(String value) {
        String text = String.valueOf(value);
        // The initial capacity covers the two quotes. The builder grows when escapes add
        // characters.
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * overridePendingTransition takes effect only right after finish. The page slides out to the
     * right with no enter animation.
     */
    @Override
    public void close() {
        finish();
        runOnUiThread(() -> overridePendingTransition(0,R.anim.activity_right_out));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request 100 with RESULT_OK carries a scanned code in SCAN_RESULT. An empty result is
        // dropped.
        if(requestCode == 100 && RESULT_OK == resultCode) {
            String scan_result = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(scan_result)) {

                a.F("扫描二维码结果：", scan_result, TAG);

                String[] args = {jsQuote(scan_result)};
                FsWebView webView = this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnQRCode", args);
                }
            }
        } else if(resultCode == 101) {
            // Result code 101 is handled for any request code. The location item is sent to the
            // page as Gson JSON text inside one quoted argument.
            PoiItem data1 = (PoiItem) data.getParcelableExtra("location_data");
            if(data1 != null) {
                String[] args = {jsQuote(new Gson().toJson(data1))};
                FsWebView webView = this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnLocationAddress", args);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The location receiver and the audio listener are undone in onStop. The Bluetooth
        // registration is undone only in onDestroy. The contains check keeps a restart from adding
        // this listener twice.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(locationReceiver, new IntentFilter("action_update_location"));
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        if (!audioPlayerManager.listeners.contains(this)) {
            audioPlayerManager.listeners.add(this);
        }
        BleDeviceManager.getInstance().register(this,null,this);
    }

    /**
     * Missing latitude or longitude extras default to 0.0, so the page then gets "0.0". The
     * doubles are turned into text with String.valueOf before they are sent.
     */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (null != data && "action_update_location".equals(data.getAction())) {
                String lati = String.valueOf(data.getDoubleExtra("lati", 0.0));
                String longi = String.valueOf(data.getDoubleExtra("longi", 0.0));
                String[] args = {a.n("'", lati, "'"), a.n("'", longi, "'")};
                FsWebView webView = WebViewActivity.this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnLocation", args);
                }
            }
        }
    };

    /**
     * These playback events are ignored. Only the two track-robbed events reach the page.
     */
    @Override public void onAudioStarted(AsmrMusic asmrMusic) {}
    @Override public void onAudioPrepared() {}
    @Override public void onAudioBuffering(AsmrMusic asmrMusic, int percent, int second) {}
    @Override public void onAudioPositionChanged(AsmrMusic asmrMusic, long position) {}
    @Override public void onAudioPaused(AsmrMusic asmrMusic) {}
    @Override public void onAudioCompleted(AsmrMusic asmrMusic) {}

    /**
     * Sends no arguments and uses the same callback as onAudioTrackRobbedAgain, so the page cannot
     * tell the two apart.
     */
    @Override
    public void onAudioTrackRobbed(AsmrMusic result) {
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_OnAudioTrackRobbed", args);
        }
    }

    /**
     * Clears the static back-key flag shared through BaseActivity, then tells the page the app
     * went to the background.
     */
    @Override
    public void disableBackKey() {
        BaseActivity.backKeyEnabled = false;
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterBackground", args);
        }
    }

    @Override
    public void enableBackKey() {
        BaseActivity.backKeyEnabled = true;
        // The foreground event is sent only while this activity is on top of the stack. The
        // back-key flag is restored either way.
        if (ActivityStack.isActivityTop(this)) {
            String[] args = new String[0];
            FsWebView webView = this.webView;
            if (webView != null) {
                webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterForeground", args);
            }
        }
    }

    @Override
    public void onAudioTrackRobbedAgain(AsmrMusic result) {
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_OnAudioTrackRobbed", args);
        }
    }

    /**
     * Checks run in order. A custom view shown in the web view swallows the key. Next the base
     * class may consume it. Otherwise the page goes back to entranceUrl, unless it is already
     * there or on about:blank, in which case the activity closes. The method always returns true,
     * even when there is no inner web view, so the key never reaches default handling.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (webView != null && webView.customView != null) {
            return true;
        }

        if (super.handleBackPressed(event)) {
            return true;
        }

        String currentUrl;
        WebView innerWebView = getInnerWebView();
        if (innerWebView != null) {
            if (!TextUtils.equals(entranceUrl, currentUrl = innerWebView.getUrl()) && !"about:blank".equals(currentUrl)) {
                webView.loadUrl(entranceUrl);
            } else {
                finish();
                runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
            }
        }
        return true;
    }

    /**
     * Uses the web view from the layout and exposes a JsBridge to page scripts under the name
     * FSW_NATIVE. The back button overlay is created only the first time, but it is made visible
     * on every call.
     */
    @Override
    @NonNull
    public FsWebView createWebView() {
        FsWebView webView = (FsWebView) this.findViewById(com.fuyunhealth.guard.R.id.nj);
        JsBridge jsBridge = new JsBridge(this, webView);
        webView.webView.addJavascriptInterface(jsBridge, "FSW_NATIVE");
        // 首次创建返回按钮
        if (webView.imageView == null) {
            webView.imageView = new ImageView(webView.activity);
            webView.imageView.setOnClickListener(new BackClickListener(webView));
            webView.imageView.setScaleType(ImageView.ScaleType.CENTER);
            webView.imageView.setImageResource(R.drawable.ic_back);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            float density = ScreenUtils.getDensity();
            // Margins are scaled by screen density. At density 3.0, the left margin is 54 px and
            // the top margin is 30 px.
            params.leftMargin = (int) (18.0F * density);
            params.topMargin = (int) (density * 10.0F);
            webView.imageView.setLayoutParams(params);
            webView.addView(webView.imageView);
        }
        webView.imageView.setVisibility(View.VISIBLE);
        return webView;
    }

    public final void loadUrlFromIntent(@Nullable Intent intent, @Nullable Bundle bundle) {
        String url;
        // Saved state takes precedence over the intent. On restore, the page shown at save time is
        // loaded, and entranceUrl comes back separately. Otherwise the intent's url becomes both
        // the load target and entranceUrl.
        if (bundle == null) {
            url = null;
            if (intent != null) {
                url = intent.getStringExtra("url");
                this.entranceUrl = url;
            }
        } else {
            url = bundle.getString("url");
            this.entranceUrl = bundle.getString("entranceUrl");
        }

        // A missing or empty URL loads nothing and leaves firstLoadPending unchanged.
        if (!TextUtils.isEmpty(url)) {
            firstLoadPending = true;
            webView.loadUrl(url);
        }

    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.bh;
    }


    /**
     * A page start means the first load has begun, so the focus handler skips its one-time update.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        firstLoadPending = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStateChanged(WebView view, String url, boolean canGoBack) {
        super.onPageStateChanged(view, url, canGoBack);
        // Clearing history at the entrance page keeps web back navigation from going past it.
        if (TextUtils.equals(entranceUrl, url)) {
            Logger.log("Back Event", "clearHistory：" + url);
            view.clearHistory();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With no bundle, the new intent's url extra replaces entranceUrl, even when that extra is
        // absent.
        loadUrlFromIntent(intent, null);
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When portrait is requested but the last recorded orientation differs, the activity
        // requests landscape and then portrait again. This makes the portrait request apply anew.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Starts as portrait and is updated by onConfigurationChanged.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.orientation = newConfig.orientation;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page when there is an inner web view, and falls back to entranceUrl
        // otherwise. loadUrlFromIntent reads both keys back.
        String url = entranceUrl;
        if (getInnerWebView() != null) {
            url = getInnerWebView().getUrl();
        }

        outState.putString("entranceUrl", entranceUrl);
        outState.putString("url", url);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(locationReceiver);
        AudioPlayerManager.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrlFromIntent(this.getIntent(), savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs at most once per load request, and only if onPageStarted has not already cleared
        // the flag.
        if (this.firstLoadPending) {
            this.firstLoadPending = false;
            WindowHelper.update(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the Bluetooth listener that onStart registered.
        BleDeviceManager.getInstance().unregister(null,this);
    }
}
