/*
 * Cycling screen that reuses the outdoor running flow with its own layout; apart from the
 * auto-pause check, its overridden callbacks pass straight to the parent.
 */
package com.dalbevio.smartwear.running.activity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.fuyunhealth.guard.R;

import lib.core.app.util.AppStatusChecker;
import app.core.feature.running.model.LocationData;

public class RunningCyclingActivity extends RunningOutdoorActivity {

    @Override
    public boolean shouldAutoPause() {
        return AppStatusChecker.isLocationEnabled(this);
    }

    @Override
    public void onTimeTick(long second) {
        super.onTimeTick(second);
    }

    @Override
    public void onRunStatusChanged(LocationData status) {
        super.onRunStatusChanged(status);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bc;
    }

    @Override
    public void onRunEndResult(BaseApiData result) {
        super.onRunEndResult(result);
    }
}
