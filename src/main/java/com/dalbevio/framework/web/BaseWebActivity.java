/*
 * Base activity that hosts an FsWebView supplied by subclasses through createWebView during
 * onCreate, and registers itself as its listener. Page events and host calls such as reload, error
 * display and JS execution come back here. It forwards pause and resume to the web view, and on
 * destroy detaches and destroys the inner WebView before the activity is torn down. Back presses
 * go first to the parent handler, then either to a page-side JS callback when the page asked to
 * catch them, or to WebView history.
 */
package com.dalbevio.framework.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;

import app.core.framework.log.Logger;
import lib.core.framework.web.ExecuteJsRunnable;
import lib.core.framework.web.JsLogConfig;
import lib.core.framework.web.JsLogTask;
import lib.core.framework.web.ReloadPageRunnable;
import lib.core.framework.web.ShowErrorRunnable;
import lib.core.framework.web.WebViewHost;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

/**
 * 自带H5容器的基类
 */
public abstract class BaseWebActivity extends BaseActivity implements WebViewHost, FsWebView.WebViewListener {
    /**
     * Stays null until onCreate; most methods check for null before use.
     */
    public FsWebView webView;
    /**
     * When true, back presses go to the page as FSW_NATIVE_CALLBACK_OnNativeGoBack instead of
     * navigating. The page sets it through setCatchNativeGoBack, and every history update and
     * goBackFromJs reset it.
     */
    public boolean catchNativeGoBack = false;

    @NonNull
    public abstract FsWebView createWebView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = createWebView();
        webView.setWebViewClientListener(this);
    }

    @Override
    public void onPageDidMount() {
        if (webView != null) {
            Logger.log(FsWebView.TAG, "onPageDidMount");
            webView.cancelPendingRunnable();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pause reaches the inner WebView before the activity pauses, while resume goes
            // through FsWebView after super.onResume.
            WebView innerWebView = webView.webView;
            if (innerWebView != null) {
                innerWebView.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The inner WebView is removed from its parent and destroyed before super.onDestroy
            // runs.
            WebView webView2 = webView.getInnerWebView();
            if (webView2 != null) {
                ViewParent parent = webView2.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView2);
                }
                webView2.removeAllViews();
                webView2.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // A true from the parent handler ends handling here. Example: the flag is false,
        // customView is null and history has an earlier page, so the WebView goes back and true is
        // returned. With no history, false lets the caller handle the press. While customView is
        // set, history navigation is skipped.
        boolean executeParentAction = super.handleBackPressed(event);
        if (executeParentAction) {
            return true;
        }
        if (catchNativeGoBack) {
            Logger.log("Back Event", "executeJs(\"OnNativeGoBack\")");
            if (webView != null) {
                webView.callJsFunction("FSW_NATIVE_CALLBACK_OnNativeGoBack", new String[0]);
            }
            return true;
        } else if (webView != null && webView.customView == null && webView.webView.canGoBack()) {
            webView.webView.goBack();
            return true;
        } else {
            Logger.log("Back Event", "iWebView cant go back");
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }


    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void reloadPage() {
        if (webView != null) {
            // Reload and error display are posted to the view's queue rather than run directly, so
            // they execute on the UI thread after current work.
            webView.post(new ReloadPageRunnable(this));
        }
    }

    @Override
    public void goBackFromJs() {
        // Clearing the flag first makes the following handleBackPressed call navigate history
        // instead of echoing the request back to the page.
        catchNativeGoBack = false;
        handleBackPressed(null);
    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Logger.log("Back Event", "catchNativeGoBack = false");
        catchNativeGoBack = false;
    }

    @Override
    public void setCatchNativeGoBack(boolean catchNativeGoBack) {
        this.catchNativeGoBack = catchNativeGoBack;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void showErrorView(boolean isShowError) {
        if (webView != null) {
            webView.post(new ShowErrorRunnable(this, isShowError));
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void executeJsFunction(String javascriptFuncName, String... parameters) {
        if (webView != null) {
            webView.callJsFunction(javascriptFuncName, parameters);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 994 to 997 are forwarded to the web view; other results stop at the
        // activity.
        if (requestCode == 997 || requestCode == 996 || requestCode == 995 || requestCode == 994) {


            if (null != webView) {
                webView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Empty or null scripts and a missing web view are ignored. The script is given to a JsLogTask
     * run on the io scheduler, while execution itself is posted to the inner WebView.
     */
    public void executeJs(final String javascript) {
        if (webView == null || TextUtils.isEmpty(javascript)) return;

        int level = JsLogConfig.level;
        JsLogTask logTask = new JsLogTask(javascript, this);
        new ObservableCreate<>(logTask).subscribeOn(Schedulers.io()).subscribe();
        webView.webView.post(new ExecuteJsRunnable(webView, javascript));
    }

    /**
     * Returns null while no FsWebView exists.
     */
    public WebView getInnerWebView() {
        WebView retVal = null;

        if (null != webView)
            retVal = webView.getInnerWebView();

        return retVal;
    }
}
