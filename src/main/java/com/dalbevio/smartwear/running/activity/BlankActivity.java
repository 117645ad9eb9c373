/*
 * Activity that applies ScreenUtils settings to itself in onCreate and then finishes at once, so
 * it sets no content view and closes immediately.
 */
package com.dalbevio.smartwear.running.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.base.util.ScreenUtils;

public class BlankActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.applyTo(this);
        finish();
    }
}
