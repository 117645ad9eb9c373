package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Stand-in for the CacheWebView library (not served by any registry): the cache settings the app
 * gives. Pages are loaded and cached by the WebView itself.
 */
public class WebViewCacheInterceptor {
    public final Builder builder;

    /**
     * This constructor only keeps the settings. CacheWebView's interceptor uses them to answer
     * WebView requests from its own cache, and nothing here does that.
     */
    public WebViewCacheInterceptor(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public final Context context;
        public File cachePath;
        public long cacheSize;
        public String assetsDir;
        public boolean assetsSuffixMod;
        public boolean debug;
        public CacheExtensionConfig extensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean suffixMod) {
            this.assetsSuffixMod = suffixMod;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.extensionConfig = config;
            return this;
        }
    }
}
