package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.AuthPageListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.cmic.gen.sdk.auth.GenAuthnHelper;

/**
 * Stand-in (one-key login SDK): the SDK's state that the app sets directly.
 */
public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();

    /** The context init was given; null before init. */
    public Context context;
    /** Whether the carrier service answered init; never here. */
    public boolean available;
    public GenAuthnHelper authnHelper;
    public boolean loginFinished;
    public OneKeyLoginListener loginListener;
    public AuthPageListener authPageListener;
    public ShanYanUIConfig uiConfig;
    public ShanYanUIConfig landscapeUiConfig;
    public ShanYanUIConfig customUiConfig;

    public static LoginSession getInstance() {
        return INSTANCE;
    }
}
