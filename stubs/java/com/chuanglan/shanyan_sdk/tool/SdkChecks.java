package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

/**
 * Stand-in (one-key login SDK): checks before a step runs. A step that can't run is reported to
 * the listener waiting for it.
 */
public class SdkChecks {
    public static final int STEP_OPEN_AUTH_PAGE = 3;

    public static boolean isReady(int step, Context context) {
        LoginSession session = LoginSession.getInstance();
        if (context != null && session.available) {
            return true;
        }
        String message = context == null ? "一键登录未初始化" : "一键登录服务不可用";
        if (step == STEP_OPEN_AUTH_PAGE && session.authPageListener != null) {
            session.authPageListener.onAuthPageResult(OneKeyLoginManager.CODE_UNAVAILABLE, message);
        }
        return false;
    }
}
