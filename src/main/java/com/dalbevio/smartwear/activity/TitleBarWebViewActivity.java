/*
 * Hosts one H5 page in a title-bar screen with back and close buttons, and exposes the native
 * bridge to page scripts as FSW_NATIVE. launch packs url, title and the close flag into an Intent.
 * onCreate and onNewIntent both pass through applyIntentData, which can also read the same keys
 * from a Bundle written by onSaveInstanceState. Whenever the WebView revisits entranceUrl, its
 * history is cleared. enableBackKey and disableBackKey set a static flag shared by all
 * BaseActivity screens and tell the page that the app moved to the foreground or background.
 */
package com.dalbevio.smartwear.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.web.BaseWebActivity;
import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smarthealth.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.stack.ActivityStack;
import app.core.base.util.ScreenUtils;
import app.client.core.web.WebHistoryHelper;
import app.client.main.bridge.NativeJsBridge;
import app.client.main.page.BackClickListener;
import app.client.main.page.CloseClickListener;
import shared.helper.lang.text.Utils;

public class TitleBarWebViewActivity extends BaseWebActivity {

    /**
     * Returns without starting anything when startUrl is null or empty. The fit argument travels
     * as the show_close extra, and applyIntentData shows the close button only when that value is
     * the string "1".
     */
    public static void launch(Context context, String startUrl, String title, String fit) {
        if(TextUtils.isEmpty(startUrl))
            return;
        Intent intent = new Intent(context, TitleBarWebViewActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", startUrl);
        intent.putExtra("title", title);
        intent.putExtra("show_close", fit);
        AppSettingsNavigator.startActivity(context, intent, 0);
    }

    public ImageView closeButton;
    public ImageView backButton;
    public String entranceUrl;
    public String title;
    // 加载初始 URL 后置为 true，下一次窗口获焦时交给 WebHistoryHelper 处理
    public boolean pendingHistoryClear = false;
    /**
     * Passed as the enter animation in close, so only the exit animation plays.
     */
    public static final int NO_ANIM = 0;

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.bn;
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    @NonNull
    @Override
    public FsWebView createWebView() {
        FsWebView webView = findViewById(com.fuyunhealth.guard.R.id.nj);
        NativeJsBridge nativeJsBridge = new NativeJsBridge(this, webView);
        webView.webView.addJavascriptInterface(nativeJsBridge, "FSW_NATIVE");
        return webView;
    }

    // 上层未处理返回事件时关闭页面
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Always returns true: either the base class consumed the key or the screen closes.
        if (super.handleBackPressed(event)) return true;
        close();
        return true;
    }

    @Override
    public void close() {
        finish();
        // Slides this screen out to the right with no enter animation for the screen beneath,
        // replacing the default transition after finish.
        runOnUiThread(() -> overridePendingTransition(NO_ANIM, R.anim.activity_right_out));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化关闭按钮和返回按钮
        closeButton = findViewById(com.fuyunhealth.guard.R.id.di);
        closeButton.setOnClickListener(new CloseClickListener(this));
        backButton = findViewById(com.fuyunhealth.guard.R.id.dc);
        backButton.setOnClickListener(new BackClickListener(this));

        // 根据状态栏高度调整返回按钮位置
        int screenHeight = ScreenHelper.getInstance().getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The top margin is derived from 12 dp together with the status bar height, which keeps
        // the back button below the status bar.
        layoutParams.topMargin = (int) Utils.dpWithOffset(12f, statusBarHeight);

        // 应用传入数据并加载初始 URL
        applyIntentData(getIntent(), savedInstanceState);
    }

    // 加载 H5 页面并设置页面基础属性
    public final void applyIntentData(Intent intent, @Nullable Bundle savedInstanceState) {
        // On restore the Intent is ignored. A null Intent on first creation leaves url and
        // closeBtn null, so the button is hidden and nothing loads.
        String url = null, closeBtn = null;
        if (savedInstanceState == null) {
            // 首次创建：从 Intent 取参数
            if (intent != null) {
                url = intent.getStringExtra("url");
                entranceUrl = url;
                title = intent.getStringExtra("title");
                closeBtn = intent.getStringExtra("show_close");
            }
        } else {
            // 恢复状态：从 Bundle 取参数
            url = savedInstanceState.getString("url");
            entranceUrl = savedInstanceState.getString("entranceUrl");
            title = savedInstanceState.getString("title");
            closeBtn = savedInstanceState.getString("show_close");
        }

        // 设置关闭按钮可见性
        closeButton.setVisibility("1".equals(closeBtn) ? View.VISIBLE : View.INVISIBLE);
        // 设置页面标题
        if (!TextUtils.isEmpty(title)) {
            // An empty title leaves the previous text in place, which matters when onNewIntent
            // reuses the screen.
            FsTextView titleView = findViewById(R.id.text_title);
            titleView.setText(title);
        }
        // 加载 H5 URL
        if (!TextUtils.isEmpty(url)) {
            // Set before loadUrl so onWindowFocusChanged can reset history if focus arrives before
            // onPageStarted clears the flag.
            pendingHistoryClear = true;
            webView.loadUrl(url);
        }
    }

    // 保存页面状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page the user is actually on, so a restored screen reloads there, while
        // entranceUrl keeps pointing at the entry page for history clearing.
        String currentUrl = getInnerWebView() != null ? getInnerWebView().getUrl() : entranceUrl;
        outState.putString("entranceUrl", entranceUrl);
        outState.putString("url", currentUrl);
        outState.putString("title", title);
        // Stores visibility as "1" or "0", the same form that applyIntentData tests on restore.
        outState.putString("show_close", closeButton.getVisibility() == View.VISIBLE ? "1" : "0");
    }

    // 回到入口页时清空 WebView 历史
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Example: entry A, then page B, then back to A clears history, so the WebView holds no
        // earlier entries once it is on the entry page again.
        if (TextUtils.equals(entranceUrl, url)) {
            Logger.log("Back Event", "clearHistory：" + url);
            view.clearHistory();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pendingHistoryClear = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pendingHistoryClear) {
            pendingHistoryClear = false;
            WebHistoryHelper.resetHistory(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null Bundle forces the Intent path, so a re-delivered launch replaces entranceUrl,
        // title and the close flag and loads the new URL.
        applyIntentData(intent, null);
    }

    @Override
    public void enableBackKey() {
        // The flag is static on BaseActivity, so it affects every screen, not just this one.
        BaseActivity.backKeyEnabled = true;
        // Only the topmost screen tells its page that the app is in the foreground. disableBackKey
        // reports backgrounding without this check.
        if (ActivityStack.isActivityTop(this)) {
            String[] args = new String[0];
            FsWebView webView = this.webView;
            if (webView != null) {
                webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterForeground", args);
            }
        }
    }

    @Override
    public void disableBackKey() {
        BaseActivity.backKeyEnabled = false;
        String[] args = new String[0];
        FsWebView webView = this.webView;
        if (webView != null) {
            webView.callJsFunction("FSW_NATIVE_CALLBACK_AppEnterBackground", args);
        }
    }
}
