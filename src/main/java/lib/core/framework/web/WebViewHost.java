package lib.core.framework.web;

import android.webkit.WebView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.web.FsWebView;

/**
 * A screen or tab that hosts an FsWebView: what the page (through the JS bridge) and the web
 * view's clients ask of it.
 */
public interface WebViewHost extends FsWebView.WebViewListener {
    void onPageDidMount();

    BaseActivity getHostActivity();

    void close();

    void reloadPage();

    void goBackFromJs();

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void setCatchNativeGoBack(boolean catchNativeGoBack);

    void showErrorView(boolean isShowError);

    void executeJsFunction(String javascriptFuncName, String... parameters);

    /** The web view's history changed; hosts that keep their own history rules override this. */
    default void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        onUpdateVisitedHistory(view, url, isReload);
    }

    /** A page finished loading or failed; canGoBack tells whether it has history behind it. */
    @Override
    default void onPageStateChanged(WebView view, String url, boolean canGoBack) {
    }

    /** The app went to the background: pages hear FSW_NATIVE_CALLBACK_AppEnterBackground. */
    default void onAppEnterBackground() {
        executeJsFunction("FSW_NATIVE_CALLBACK_AppEnterBackground");
    }

    /** The app came back to the foreground. */
    default void onAppEnterForeground() {
        executeJsFunction("FSW_NATIVE_CALLBACK_AppEnterForeground");
    }
}
