package ren.yale.android.cachewebviewlib;

import java.io.File;

/**
 * Stand-in for the CacheWebView singleton: keeps the interceptor built from the app's settings and
 * makes its cache folder.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    public WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    /**
     * Prepares the cache folder the assets are served from.
     */
    public void initAssetsData() {
        File dir = interceptor == null ? null : interceptor.builder.cachePath;
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
