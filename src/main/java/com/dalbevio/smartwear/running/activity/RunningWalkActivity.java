/*
 * Walking screen that keeps all of RunningOutdoorActivity's behaviour and changes only the layout
 * it inflates. The other overrides just call the parent.
 */
package com.dalbevio.smartwear.running.activity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.fuyunhealth.guard.R;

import app.core.feature.running.model.LocationData;

public class RunningWalkActivity extends RunningOutdoorActivity {

  @Override
  public void onTimeTick(long timeMills) {
    super.onTimeTick(timeMills);
  }

  @Override
  public void onRunStatusChanged(LocationData data) {
    super.onRunStatusChanged(data);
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
