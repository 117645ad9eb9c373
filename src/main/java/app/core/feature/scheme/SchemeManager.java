package app.core.feature.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.smartwear.activity.WebViewActivity;

import shared.core.framework.scheme.SchemeRouter;

/**
 * Opens what a link names: an app link (fosunwear://...), a web page (http...), or a route path
 * (/group/page). A link that arrives before home is up waits in pendingUrl.
 */
public class SchemeManager {
    private static final SchemeManager INSTANCE = new SchemeManager();

    public String pendingUrl;

    public static SchemeManager getInstance() {
        return INSTANCE;
    }

    public void handleScheme(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(pendingUrl)) {
            pendingUrl = null;
        }
        if (url.startsWith("http")) {
            WebViewActivity.start(activity, url);
        } else if (url.startsWith("/")) {
            ARouter.getInstance().build(url).navigation(activity);
        } else {
            SchemeRouter.getInstance().route(activity, url);
        }
    }
}
