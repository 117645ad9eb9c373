package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.tool.LoginSession;

/**
 * Stand-in for the carrier one-key login SDK (a sign-in service that can't be had here). It keeps
 * what the app configures and answers every request with "service unavailable", so the app goes
 * on to SMS login.
 */
public class OneKeyLoginManager {
    /** The carrier's one-key service can't be reached. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK; the answer comes on the main thread.
     */
    public void init(Context context, String appId, InitListener listener) {
        LoginSession session = LoginSession.getInstance();
        session.context = context.getApplicationContext();
        session.available = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitResult(CODE_UNAVAILABLE, "一键登录服务不可用"));
    }
}
