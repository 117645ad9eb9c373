package app.core.framework.web;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.framework.web.FsWebView;

/**
 * While the page has asked for it (shouldInterceptTouchEvent), touches go to the FsWebView
 * container instead of the page.
 */
public class TouchListener implements View.OnTouchListener {
    public final FsWebView webView;

    public TouchListener(FsWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return webView.shouldInterceptTouchEvent && FsWebView.callSuperOnTouchEvent(webView, event);
    }
}
