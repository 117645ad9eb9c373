/*
 * Adapts the app's ShareManager to a local two-method callback: Platform.share passes the argument
 * map on unchanged and turns the manager's completion and error events into ShareCallback calls.
 */
package com.app.feature.share;

import java.util.Map;

import app.core.sport.share.ShareManager;

/**
 * The long share image's sharing, handed to the app's share manager.
 */
public class ShareHelper {
    public interface ShareCallback {
        void onSuccess(String shareType);

        void onError(int errorCode, String errorMsg);
    }

    public static class Platform {
        public static final Platform INSTANCE = new Platform();

        public void share(Map<String, Object> args, ShareCallback callback) {
            ShareManager.Holder.INSTANCE.share(args, new ShareManager.ShareListener() {
                @Override
                public void onComplete(String platform) {
                    callback.onSuccess(platform);
                }

                @Override
                public void onError(int errCode, String platform) {
                    // The manager's second error argument, named platform, is delivered as
                    // errorMsg, and the error code is passed through as is.
                    callback.onError(errCode, platform);
                }
            });
        }
    }
}
