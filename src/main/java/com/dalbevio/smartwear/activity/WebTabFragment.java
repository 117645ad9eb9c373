/*
 * Runs one tab of the main screen as an H5 page and forwards native events into page scripts
 * through FSW_NATIVE_CALLBACK functions. The inflated view and the WebView are held weakly, so a
 * re-created fragment view can reuse them while they are alive. onViewCreated starts a background
 * prefetch and posts the URL load. onCreate resolves homeUrl and onPageFinished stamps its load
 * time, which onAppEnterForeground uses to choose between reloading home and notifying the page.
 * Location and music events are received only between onStart and onStop, which onHiddenChanged
 * also drives.
 */
package com.dalbevio.smartwear.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.web.BaseWebFragment;
import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.smartwear.activity.widget.TabButton;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import app.client.core.prefetch.LoadUrlRunnable;
import app.client.core.prefetch.PrefetchConfig;
import app.client.core.prefetch.PrefetchOnSubscribe;
import app.client.main.bridge.NativeJsBridge;
import shared.core.app.config.AppConfig;
import app.client.main.media.player.MusicPlayerListener;
import app.client.main.media.player.MusicPlayerManager;
import app.client.main.page.ReloadHomeRunnable;
import app.core.feature.launch.main.TabFragmentManager;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class WebTabFragment extends BaseWebFragment implements MusicPlayerListener {

    public static final String TAG = WebTabFragment.class.getSimpleName();
    /**
     * Weak, so this cache never keeps a discarded view alive; onCreateView inflates again once it
     * has been collected.
     */
    public WeakReference<View> cachedView;
    public WeakReference<FsWebView> cachedWebView;
    public String url;
    public String homeUrl;
    /**
     * Zero means home has not finished loading yet, and that blocks the foreground reload.
     */
    public long lastHomeLoadTime = 0L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = cachedView != null ? cachedView.get() : null;
        if (view == null) {
            // Inflated with a null parent, so the view is not attached here and can be handed out
            // again from the cache.
            view = inflater.inflate(R.layout.d5, null);
        }
        cachedView = new WeakReference<>(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        TextUtils.isEmpty(url);

        if (this.webView != null) {
            FragmentActivity context = hostActivity;
            int prefetchCount = PrefetchConfig.DEFAULT_PREFETCH;
            PrefetchOnSubscribe prefetchOnSubscribe = new PrefetchOnSubscribe(url, context);
            // Subscribed on the IO scheduler with no observer, so the prefetch runs in the
            // background and nothing here consumes what it emits.
            new ObservableCreate<>(prefetchOnSubscribe)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
            FsWebView webView = this.webView;
            String pageUrl = url;
            // Posted to the WebView, so the load runs later on the UI thread instead of inside
            // onViewCreated.
            webView.webView.post(new LoadUrlRunnable(webView, pageUrl));
        }
    }

    @NonNull
    @Override
    public FsWebView createWebView(View view) {
        FsWebView webView = null;
        // Reusing the cached WebView keeps its page and history across view re-creation. The
        // bridge is added only when a fresh WebView is looked up, so it is never registered twice
        // on the same one.
        if (cachedWebView != null) {
            webView = cachedWebView.get();
        }
        if (webView == null) {
            webView = view.findViewById(R.id.nk);
            NativeJsBridge nativeJsBridge = new NativeJsBridge(this, webView);
            webView.webView.addJavascriptInterface(nativeJsBridge, "FSW_NATIVE");
        }
        cachedWebView = new WeakReference<>(webView);
        return webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only loads that match homeUrl exactly record a time. That stamp feeds the two-minute
        // check in onAppEnterForeground.
        if(homeUrl.equals(url)) {
            lastHomeLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing a tab does not run the real lifecycle, so these calls are made by hand
        // to register or drop the location receiver and the music listener as visibility changes.
        if (hidden) {
            // 隐藏界面
            onPause();
            onStop();
        } else {
            // 显示界面
            onStart();
            onResume();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabButton tabButton;
        TabFragmentManager tabManager = TabFragmentManager.instance;
        // The home tab's URL is used first. If that is empty, the homepage config value is used. A
        // value that does not start with http is treated as relative, so index.html becomes the
        // base URL followed by index.html.
        if (tabManager != null && (tabButton = tabManager.buttons.get("home")) != null) {
            this.homeUrl = tabButton.getData().getUrl();
        } else {
            this.homeUrl = "";
        }
        if (TextUtils.isEmpty(this.homeUrl)) {
            this.homeUrl = AppConfig.getInstance().params.get("homepage");

        } else if (!this.homeUrl.startsWith("http")) {
            this.homeUrl = AppConfig.getInstance().getBaseUrl() + this.homeUrl;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips registration while hidden, so only the visible tab receives location and music
        // events.
        if (isHidden()) return;
        LocalBroadcastManager.getInstance(((BaseActivity) hostActivity).getApplicationContext()).registerReceiver(locationReceiver, new IntentFilter("action_update_location"));
        MusicPlayerManager manager = MusicPlayerManager.getInstance();
        // Guarded so the same listener is never added twice when onStart runs more than once.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(((BaseActivity) hostActivity).getApplicationContext()).unregisterReceiver(locationReceiver);
        MusicPlayerManager.getInstance().removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 检查请求码和结果码
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 获取扫描结果
            String result = data.getStringExtra("SCAN_RESULT");

            // 处理扫描结果
            if (!TextUtils.isEmpty(result)) {
                // 输出日志并回传给 H5
                g.c.a.a.a.F("扫描二维码结果：", result, TAG);
                String[] objArr = {toJsStringLiteral(result)};
                FsWebView webView = this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnQRCode", objArr);
                }
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        // Sized for the value plus its two quotes; escapes just grow the builder.
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Registered in onStart and unregistered in onStop through LocalBroadcastManager, and forwards
     * only action_update_location intents.
     */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("action_update_location".equals(intent.getAction())) {
                // Missing extras default to 0.0. Each coordinate is sent as a quoted string, so
                // 31.5 becomes '31.5'.
                double lati = intent.getDoubleExtra("lati", 0.0d);
                double longi = intent.getDoubleExtra("longi", 0.0d);
                String latiStr = String.valueOf(lati);
                String longiStr = String.valueOf(longi);

                String[] objArr = {"'" + latiStr + "'",
                        "'" + longiStr + "'"};
                FsWebView webView = WebTabFragment.this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_ReturnLocation", objArr);
                }
            }
        }
    };

    // 进入 Tab 页面地址时清空 WebView 历史
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Reset on every history change, before deciding whether to clear history.
        catchNativeGoBack = false;
        // With no TabFragmentManager, every URL counts as a match and history is always cleared.
        // Otherwise a URL matches when it equals, or ends with, some tab's route URL, so a full
        // URL ending in a relative route still matches.
        boolean match = true;
        TabFragmentManager manager = TabFragmentManager.instance;

        if (manager != null) {
            match = false;
            for (TabButton button : manager.buttons.values()) {
                String routeUrl = button.getData().getUrl();
                if (url.equals(routeUrl) || url.endsWith(routeUrl)) {
                    match = true;
                    break;
                }
            }
        }
        if (match) {
            Logger.log("Back Event", "clearHistory：" + url);
            view.clearHistory();
        }
    }

    @Override
    public void onAppEnterBackground() {
        // Always notifies the page, unlike onAppEnterForeground, which acts only for the current
        // tab.
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterBackground", args);
        }
    }

    @Override
    public void onAppEnterForeground() {
        // A tab that is not current ignores the event entirely.
        if (TabFragmentManager.isCurrentTab(this)) {
            // Reloads only when home has loaded at least once, more than two minutes (120000 ms)
            // have passed, and the WebView is still on homeUrl. Example: a home load at t and a
            // return at t+150 s reloads, while a return at t+60 s only notifies the page.
            if (lastHomeLoadTime != 0L
                    && System.currentTimeMillis() - lastHomeLoadTime > DateUtils.MINUTE_IN_MILLIS * 2
                    && homeUrl.equals(getInnerWebView().getUrl())) {
                getInnerWebView().post(new ReloadHomeRunnable(this));
            }
            else {
                String[] args = new String[0];
                FsWebView webView = this.webView;
                if (webView != null) {
                    webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterForeground", args);
                }
            }
        }
    }

    /**
     * Left empty: playback progress and state do not reach the page.
     */
    @Override
    public void onMusicPrepared(AsmrMusic asmrMusic) {

    }

    @Override
    public void onPlayProgress(AsmrMusic asmrMusic, int current, int total) {

    }

    @Override
    public void onMusicStopped(AsmrMusic asmrMusic) {

    }

    @Override
    public void onMusicCompleted(AsmrMusic asmrMusic) {

    }

    @Override
    public void onPlayerReleased() {

    }

    @Override
    public void onPositionChanged(AsmrMusic asmrMusic, long l) {

    }

    /**
     * Of the player callbacks, only this one and onAudioTrackLost forward anything, each calling
     * FSW_NATIVE_CALLBACK_OnAudioTrackRobbed with no arguments.
     */
    @Override
    public void onAudioTrackRobbed(AsmrMusic asmrMusic) {
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_OnAudioTrackRobbed", args);
        }
    }

    @Override
    public void onAudioTrackLost(AsmrMusic asmrMusic) {
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_OnAudioTrackRobbed", args);
        }
    }
}
