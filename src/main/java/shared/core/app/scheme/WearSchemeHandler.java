/*
 * Takes a parsed fosunwear link and returns whether it was handled. A link with no host is
 * refused. The "web" host goes to the web page screen. Any other host needs a page path, and it is
 * turned into an ARouter route carrying the query as extras.
 */
package shared.core.app.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevio.smartwear.activity.WebViewActivity;

import shared.core.framework.scheme.SchemeRouter;

/**
 * The app's links: fosunwear://web?url=&lt;page&gt; opens a web page, and
 * fosunwear://&lt;group&gt;/&lt;page&gt;?k=v opens the route /&lt;group&gt;/&lt;page&gt; with the query as
 * extras (fosunwear://home/home?checkedTab=sport, fosunwear://setting/keepalive ...).
 */
public class WearSchemeHandler implements SchemeRouter.Handler {
    @Override
    public boolean handle(Context context, Uri uri) {
        String host = uri.getHost();
        // A link such as "fosunwear:foo" has no host and is left for the caller to report as
        // unhandled.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if ("web".equals(host)) {
            String url = uri.getQueryParameter("url");
            WebViewActivity.start(context, url);
            // The result only tells whether a url parameter was present.
            return !TextUtils.isEmpty(url);
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return false;
        }
        Postcard postcard = ARouter.getInstance().build("/" + host + path);
        for (String name : uri.getQueryParameterNames()) {
            // Every value goes in as a string, and a repeated name yields only its first value.
            postcard.withString(name, uri.getQueryParameter(name));
        }
        postcard.navigation(context);
        // The result is true as soon as navigation is requested, whatever the router then does.
        return true;
    }
}
