/*
 * Shows an eSIM guide for the operator named in the "operator" extra. It inflates the ViewStub for
 * that operator, CTCC, CMCC or CUCC, and wires the two buttons inside it. Any other value, or a
 * missing extra, inflates no stub, leaving only the back button and the common R.id.e0 button.
 * launch fills the extra with the operator that ESimSdk reports for the phone's SIM.
 */
package com.dalbevio.smartwear.esim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.shared.wear.esim.f0;
import app.shared.wear.esim.g0;
import app.shared.wear.esim.h0;
import app.shared.wear.esim.i0;
import app.client.main.page.BackClickListener;
import app.shared.wear.esim.k0;
import app.shared.wear.esim.l0;
import app.shared.wear.esim.m0;

public class ESimGuideActivity extends BaseActivity {

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView backButton = findViewById(R.id.dc);
        backButton.setOnClickListener(new BackClickListener(this));

        float density = ScreenUtils.getDensity();
        int inset = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Top margin becomes the status bar height minus 12 dp, assigned rather than added.
        params.topMargin = (int) (inset - density * 12.0F);

        findViewById(R.id.e0).setOnClickListener(new i0(this));

        Intent intent = getIntent();
        if (intent != null) {
            String operator = intent.getStringExtra("operator");
            if ("CTCC".equals(operator)) {
                ((ViewStub) findViewById(R.id.a9d)).inflate();
                findViewById(R.id.dn).setOnClickListener(new m0(this));
                findViewById(R.id.dp).setOnClickListener(new h0(this));
            } else if ("CMCC".equals(operator)) {
                ((ViewStub) findViewById(R.id.a9b)).inflate();
                findViewById(R.id.dj).setOnClickListener(new k0(this));
                findViewById(R.id.dk).setOnClickListener(new f0(this));
            } else if ("CUCC".equals(operator)) {
                ((ViewStub) findViewById(R.id.a9e)).inflate();
                findViewById(R.id.dq).setOnClickListener(new l0(this));
                findViewById(R.id.dr).setOnClickListener(new g0(this));
            }
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Unless the base class consumes back, the screen finishes with a right-out animation
        // matching startFromRight; true is always returned.
        if (!super.handleBackPressed(event)) {
            this.finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    /**
     * 启动activity
     */
    public static void start(Context context, String operator) {
        Intent intent = new Intent(context, ESimGuideActivity.class);
        intent.putExtra("operator", operator);
        // Request code 0; the screen slides in from the right.
        AppSettingsNavigator.startFromRight(context, intent, 0);
    }

    /**
     * Opens the guide of the operator of the phone's own SIM card.
     */
    public static void launch(Context context) {
        // If the reported operator is none of CTCC, CMCC or CUCC, the guide opens with no operator
        // section inflated.
        start(context, ESimSdk.getInstance().getSimOperator(context));
    }

    @Override public int getLayoutId() {
        return R.layout.aq;
    }
}
