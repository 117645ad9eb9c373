/*
 * Shows a MonitorFragment with its close icon hidden and leaves with a right slide-out animation
 * when the base class does not handle back.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smarthealth.R;

public class MonitorActivity extends BaseActivity {

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
        }
        // Always reports back as handled, whether the base class consumed it or this screen
        // finished.
        return true;
    }
    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.b5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MonitorFragment monitorFragment = new MonitorFragment();
        // Set before the fragment is committed, so the fragment reads it when it builds its views.
        monitorFragment.closeIconHidden = true;
        getSupportFragmentManager().beginTransaction().replace(com.fuyunhealth.guard.R.id.jj, monitorFragment).commit();
    }
}
