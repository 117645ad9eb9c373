package com.chuanglan.shanyan_sdk.tool;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

/**
 * Stand-in (one-key login SDK): opens the one-key auth page. The carrier service is never
 * available here, so the page doesn't open and its listener hears why.
 */
public class AuthPageLauncher {
    private static final AuthPageLauncher INSTANCE = new AuthPageLauncher();

    public static AuthPageLauncher getInstance() {
        return INSTANCE;
    }

    public void open() {
        LoginSession session = LoginSession.getInstance();
        if (session.authPageListener != null) {
            session.authPageListener.onAuthPageResult(OneKeyLoginManager.CODE_UNAVAILABLE, "一键登录服务不可用");
        }
    }
}
