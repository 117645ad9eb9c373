package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in (one-key login SDK): the auth page; the stand-in never opens it.
 */
public class ShanYanOneKeyActivity extends Activity {
    /** The page being shown, if any. */
    public static WeakReference<ShanYanOneKeyActivity> current;
}
