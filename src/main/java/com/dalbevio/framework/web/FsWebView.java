/*
 * Wraps one WebView in a FrameLayout, sets it up for JavaScript pages, and offers helpers that
 * post page loads, script runs and JS function calls onto the WebView's own message queue. The
 * client, chrome client, touch listener and download listener are all built with this wrapper, so
 * they can reach its public fields, such as the activity, the inner WebView, the handler and the
 * fullscreen state. HTML5 fullscreen video goes through enterFullscreen and exitFullscreen. Enter
 * moves the player view into a black container on the window's decor view and hides the system
 * bars. Exit relies on the container and callback that enter stored, so the two calls must be
 * paired.
 */
package com.dalbevio.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalbevio.framework.activity.BaseActivity;

import shared.core.app.config.AppConfig;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.core.framework.web.ActivityResultHelper;
import app.core.framework.web.CallJsTask;
import app.core.framework.web.DownloadListener;
import app.core.framework.web.FsWebChromeClient;
import app.core.framework.web.FsWebViewClient;
import app.core.framework.web.LoadUrlTask;
import app.core.framework.web.RunScriptTask;
import app.core.framework.web.TouchListener;
import app.core.framework.widget.WakeLockHelper;

import java.util.HashSet;

public class FsWebView extends FrameLayout {
    public static final String TAG = FsWebView.class.getSimpleName();

    // For video html5 fullscreen play.
    public View customView;
    /**
     * Set together with customView and customViewCallback by enterFullscreen, and cleared by
     * exitFullscreen. enterFullscreen, exitFullscreen and onResume all test whether customView is
     * non-null to decide if fullscreen is active.
     */
    public FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Created in the constructor from the hosting activity; onActivityResult forwards the four
     * handled request codes to it.
     */
    public ActivityResultHelper activityResultHandler;

    public ImageView imageView;
    public View placeholderView = null;
    public boolean shouldInterceptTouchEvent = false;
    public final HashSet<String> loadedUrls = new HashSet<>();

    /**
     * Both dimensions are -1, which is MATCH_PARENT. enterFullscreen uses this one instance twice:
     * for the player view inside the container and for the container inside the decor view.
     */
    public static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new FrameLayout.LayoutParams(-1, -1);

    public FsWebView(Context context) {
        this(context, null);
    }

    public FsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast straight to BaseActivity, so any other Context throws
     * ClassCastException. new Handler() binds to the calling thread's looper, so this view should
     * be constructed on the main thread.
     */
    public FsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        activity = (BaseActivity) context;
        handler = new Handler();

        // The WebView is the only child and fills this layout; touch and download events are
        // delegated to helper classes that receive this wrapper.
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setOnTouchListener(new TouchListener(this));
        webView.setDownloadListener(new DownloadListener(this));
        addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // When ScreenUtils.isDebug reports true, every load bypasses the cache; otherwise the
        // normal cache rules apply.
        settings.setCacheMode(ScreenUtils.isDebug(activity) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // The application cache lives in a private app directory named "cache", which getDir
        // creates if it does not exist.
        settings.setAppCachePath(activity.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Appends an app marker and the version name to the default user agent, so pages can read
        // both from navigator.userAgent.
        settings.setUserAgentString(settings.getUserAgentString() + " fosunwear" + " AppVersion/" + ScreenUtils.getVersionName(getContext()));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Remote debugging of web contents turns on for any non-release config, or whenever
        // isDebug is true.
        if (!AppConfig.isRelease() || ScreenUtils.isDebug(activity)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        FsWebViewClient webViewClient = new FsWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        // activityResultHandler is assigned before the chrome client is constructed, so it is
        // already set if that client reads it.
        activityResultHandler = new ActivityResultHelper(activity);
        FsWebChromeClient webChromeClient = new FsWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Builds a javascript: URL that calls fnName only when the page defines it as a function, and
     * otherwise does nothing. Each parameter is inserted verbatim, so strings must carry their own
     * quotes, and null items become empty text. Example: ("f", "1", "'a'") gives
     * "javascript:(function(){ if(typeof(f)==='function'){f(1,'a'); } })();". An empty or null
     * fnName returns at once.
     */
    public void callJsFunction(String fnName, String... params) {
        if (TextUtils.isEmpty(fnName)) {
            return;
        }
        try {
            StringBuilder urlBuilder = new StringBuilder();
            String paramStr = "";//将数组拼接为字符串后用逗号分割
            if (params == null || params.length == 0) {
                paramStr = "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                for (String item : params) {
                    if (item == null) {
                        item = "";
                    }
                    if (i > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(item);
                    i++;
                }
                paramStr = stringBuilder.toString();
            }

            String script = urlBuilder.append("javascript:(function(){ ").append("if(typeof(").append(fnName).append(")===").append("'function'){").append(fnName).append("(").append(paramStr).append("); } ").append("})();").toString();
            // Posting the script to the WebView runs CallJsTask on the WebView's thread, so this
            // method may be called from any thread.
            webView.post(new CallJsTask(this, script));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call from the host activity's onResume. The page is told through an optional JS callback,
     * and a video still in fullscreen gets its bars hidden again.
     */
    public void onResume() {
        if (webView != null) {
            webView.onResume();
            callJsFunction("FSW_NATIVE_CALLBACK_OnPageResume");
        }

        if (customView != null) {
            setStatusBarVisibility(false);
        }
    }

    /**
     * The host activity must forward its results here. Each of the four request codes goes to one
     * helper method; any other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 994:
                activityResultHandler.onPictureSelected(resultCode, data);
                break;
            case 995:
                activityResultHandler.onFileChosen(resultCode, data);
                break;
            case 996:
                activityResultHandler.onCameraResult(resultCode);
                break;
            case 997:
                activityResultHandler.onVideoResult(resultCode);
                break;
        }
    }

    public WebView getInnerWebView() {
        return webView;
    }

    public void setWakeLock(boolean enable) {
        if (enable) {
            WakeLockHelper.acquire((BaseActivity) (activity));
        } else {
            WakeLockHelper.release();
        }
    }

    /**
     * "about:blank" is ignored. An empty or null URL falls back to the WebView's current URL,
     * which can itself be null before anything has loaded.
     */
    public final void loadUrl(String url) {
        if ("about:blank".equals(url)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }
        webView.post(new LoadUrlTask(this, url));
    }

    public void setShouldInterceptTouchEvent(boolean shouldInterceptTouchEvent) {
        Logger.log(TAG, "shouldInterceptTouchEvent：" + shouldInterceptTouchEvent);
        this.shouldInterceptTouchEvent = shouldInterceptTouchEvent;
    }

    public Handler handler;
    /**
     * cancelPendingRunnable can only remove a runnable that was posted on this same handler.
     */
    public Runnable pendingRunnable = null;

    public final void cancelPendingRunnable() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    public void runScript(String script) {
        webView.post(new RunScriptTask(this, script));
    }

    /**
     * Lets code outside this class call the FrameLayout onTouchEvent through the private
     * superOnTouchEvent.
     */
    public static boolean callSuperOnTouchEvent(FsWebView webView, MotionEvent event) {
        return webView.superOnTouchEvent(event);
    }

    private boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing when not in fullscreen. It restores the window first, then detaches the
     * container and clears both view fields. Only after that does it tell the WebView the custom
     * view is hidden, using the callback stored by enterFullscreen.
     */
    public static void exitFullscreen(FsWebView webView) {
        if (webView.customView != null) {
            webView.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            webView.setStatusBarVisibility(true);

            ((FrameLayout) ((Activity) webView.getContext()).getWindow().getDecorView()).removeView(webView.customViewContainer);
            webView.customViewContainer = null;
            webView.customView = null;
            webView.customViewCallback.onCustomViewHidden();
            webView.webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only one custom view can be shown at a time; a second request is immediately reported back
     * as hidden. Otherwise the screen is kept on, the view is wrapped in a FullscreenContainer
     * layered over the decor view, the bars are hidden and the callback is kept for
     * exitFullscreen.
     */
    public static void enterFullscreen(FsWebView webView, View view, WebChromeClient.CustomViewCallback callback) {
        if (webView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        webView.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout decor = (FrameLayout) ((Activity) webView.getContext()).getWindow().getDecorView();
        webView.customViewContainer = new FullscreenContainer(webView.getContext());
        webView.customViewContainer.addView(view, DEFAULT_LAYOUT_PARAMS);
        decor.addView(webView.customViewContainer, DEFAULT_LAYOUT_PARAMS);
        webView.customView = view;
        webView.setStatusBarVisibility(false);
        webView.customViewCallback = callback;
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit. visible=false passes
     * FLAG_FULLSCREEN and sets it; visible=true passes 0 and clears it. Hiding also adds the
     * hide-navigation and immersive UI flags; showing removes them and restores the status bar
     * tint.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) getContext()).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            int uiOptions = (decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_IMMERSIVE);
            decorView.setSystemUiVisibility(uiOptions);
            ScreenUtils.setStatusBarTint(getContext(), true);
        } else {
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            int uiOptions = (decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE);
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Black backdrop for fullscreen video. onTouchEvent returns true, so touches the player does
     * not consume stop here instead of reaching views under the container.
     */
    public static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public BaseActivity activity;
    public WebView webView;
    /**
     * Registered through setWebViewClientListener and may be null.
     */
    public WebViewListener webViewListener;

    public void setWebViewClientListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    public interface WebViewListener {
        void onPageStarted(WebView webView, String url, Bitmap bitmap);

        void onPageFinished(WebView webView, String url);

        boolean shouldOverrideUrl(WebView webView, String url);

        void onPageStateChanged(WebView webView, String url, boolean error);
    }
}
