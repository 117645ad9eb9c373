/*
 * Album screen routed at /asmr/album: it places an AsmrFragment with floating disabled into
 * container jj and slides out to the right on back.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smarthealth.R;

@Route(extras = -100, path = "/asmr/album")
public class AsmrActivity extends BaseActivity {

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Finishes only when the base class did not consume the event; returning true marks back
        // as handled in every case.
        if(!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.a4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsmrFragment fragment = new AsmrFragment();
        // Set before the transaction commits, so the flag is in place before the fragment's own
        // lifecycle starts.
        fragment.floatingEnabled = false;
        getSupportFragmentManager().beginTransaction()
            .replace(com.fuyunhealth.guard.R.id.jj, fragment)
            .commit();

    }

}
