/*
 * Fragment counterpart of the activity web host. Subclasses build an FsWebView from the root view
 * in onViewCreated, and the fragment registers as its listener. It routes reload and error display
 * through fragment-specific runnables and closes itself via closeFragment. The host activity is
 * captured in onCreate and returned cast to BaseActivity, so the fragment must live in a
 * BaseActivity for getHostActivity to succeed. Resume is forwarded only while the fragment is not
 * hidden. Back handling mirrors the activity but has no parent-handler step.
 */
package com.dalbevio.framework.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;

import app.core.framework.log.Logger;
import lib.core.framework.web.FragmentReloadPageRunnable;
import lib.core.framework.web.FragmentShowErrorRunnable;
import lib.core.framework.web.WebViewHost;

/**
 * 自带H5容器的基类
 */
public abstract class BaseWebFragment extends BaseFragment implements WebViewHost, FsWebView.WebViewListener {
    public FsWebView webView;
    /**
     * Captured in onCreate, so it is null before that callback.
     */
    public FragmentActivity hostActivity;
    public boolean catchNativeGoBack = false;

    @NonNull
    public abstract FsWebView createWebView(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view exists only from this point; earlier calls find webView null and the
        // guarded methods do nothing.
        webView = createWebView(view);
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
        // A hidden fragment leaves its web view paused when resumed.
        if (webView != null && !isHidden()) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the inner WebView from its parent and destroys it before super.onDestroy.
        if (webView != null) {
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
    public boolean onBackKeyEvent(@Nullable KeyEvent event) {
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
        return (BaseActivity) hostActivity;
    }

    @Override
    public void close() {
        closeFragment();
    }

    @Override
    public void reloadPage() {
        if (webView != null) {
            webView.post(new FragmentReloadPageRunnable(this));
        }
    }

    @Override
    public void goBackFromJs() {
        // Clearing the flag first makes onBackKeyEvent navigate history instead of calling back
        // into the page.
        catchNativeGoBack = false;
        onBackKeyEvent(null);
    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Any history change resets the flag, so the page must set it again after each navigation
        // to keep catching back presses.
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
            webView.post(new FragmentShowErrorRunnable(this, isShowError));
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
        // Same forwarding of request codes 994 to 997 to the web view as in the activity.
        if (requestCode == 997 || requestCode == 996 || requestCode == 995 || requestCode == 994) {


            if (null != webView) {
                webView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Null until onViewCreated has built the FsWebView.
     */
    public WebView getInnerWebView() {
        WebView retVal = null;

        if (null != webView)
            retVal = webView.getInnerWebView();

        return retVal;
    }
}
