/*
 * Hosts a SportFragment with the rider icon off in the layout's container, and slides out to the
 * right when the base class does not handle a back press.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smarthealth.R;

public class SportActivity extends BaseActivity {


    @Override
    public boolean handleBackPressed(@Nullable KeyEvent msg) {
        if (!super.handleBackPressed(msg)) {
            finish();
            //页面切换动画，只有退出才用
            runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SportFragment sportFragment = new SportFragment();
        sportFragment.showRiderIcon = false;
        // replace puts a new fragment in the container every time onCreate runs, recreation
        // included.
        getSupportFragmentManager().beginTransaction().replace(com.fuyunhealth.guard.R.id.jj, sportFragment)
                .commit();
    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.bl;
    }
}
