/*
 * Activity whose only own behavior is supplying its layout resource to BaseActivity.
 */
package com.dalbevio.smartwear.mall;

import com.dalbevio.framework.activity.BaseActivity;
import com.fuyunhealth.guard.R;

public class YouZanActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.bp;
    }
}
