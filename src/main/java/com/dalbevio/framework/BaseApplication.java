/*
 * Sets up process-wide services when the app starts. It publishes the application object through a
 * static field, configures and initialises the WebView cache interceptor, and then registers one
 * shared receiver for connectivity broadcasts, which onTerminate unregisters.
 */
package com.dalbevio.framework;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalbevio.framework.network.receiver.NetworkChangeReceiver;

import lib.common.base.application.ApplicationContract;

import java.io.File;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public abstract class BaseApplication extends Application implements ApplicationContract {
    public static BaseApplication instance;
    //////////////////////////////////////////////////////////////////////////
    //
    //                           生命周期
    //
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the cache builder below, which takes this static reference as its
        // context.
        instance = this;
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(instance);
        // The cache lives in "web_view_cache" under the app cache directory and is capped at 200 *
        // 1024 * 1024 = 209,715,200 bytes. The "html" extension is removed from the set of
        // cacheable extensions.
        builder.setCachePath(new File(instance.getCacheDir(), "web_view_cache"))
                .setCacheSize(200 * 1024 * 1024)
                .setAssetsDir("static")
                .isAssetsSuffixMod(true)
                .setDebug(false)
                .setCacheExtensionConfig(new CacheExtensionConfig().removeExtension("html"))
                ;
        // init receives the finished builder and must run on the singleton before initAssetsData
        // is called on it.
        WebViewCacheInterceptorInst.getInstance().init(builder);
        WebViewCacheInterceptorInst.getInstance().initAssetsData();

        int defaultType = NetworkChangeReceiver.DEFAULT_TYPE;

        // 启动网络监听
        IntentFilter mNetworkFilter = new IntentFilter();
        mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the singleton held by NetworkChangeReceiver.SingletonHolder, so that the very
        // same object can later be passed to unregisterReceiver. The permission and scheduler
        // arguments are null.
        registerReceiver(NetworkChangeReceiver.SingletonHolder.INSTANCE,
                mNetworkFilter, null, null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 注销网络监听
        int defaultType = NetworkChangeReceiver.DEFAULT_TYPE;
        unregisterReceiver(NetworkChangeReceiver.SingletonHolder.INSTANCE);
    }
}
