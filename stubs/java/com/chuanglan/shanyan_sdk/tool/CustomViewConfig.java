package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

/**
 * Stand-in (one-key login SDK): a view the app adds to the auth page and where it goes.
 */
public class CustomViewConfig {
    public boolean inTitleBar;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public View view;
    public View.OnClickListener listener;
}
