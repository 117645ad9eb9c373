/*
 * Entry page for the eSIM service. It sets up the close and settings buttons and three actions.
 * The first connects to the device over BLE and then opens the guide. The second opens the profile
 * list with the profiles ESimSdk currently holds. The third opens the lost-card page.
 */
package com.dalbevio.smartwear.esim;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.shared.wear.device.ble.BleDeviceConnectListener;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * 展示下载eSIM的入口页
 */
public class ESimServiceListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView close = findViewById(R.id.dc);
        close.setOnClickListener(v -> {
            finish();
        });
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // Same layout rule as the other eSIM pages: status bar height plus 12dp.
        closeLP.topMargin = (int) (statusBarHeight + ScreenUtils.dp2px(this, 12));

        findViewById(R.id.e0).setOnClickListener(v -> {
            AppSettingsNavigator.openSettings();
        });

        findViewById(R.id.o_).setOnClickListener(v -> {
            // The guide opens as soon as the connection callback fires, whatever the Boolean
            // result is. Search results and error codes are ignored.
            BleDeviceManager.getInstance().connect(this, null, new BleDeviceConnectListener() {
                @Override
                public void getSearchResult(BluetoothDevice device) {

                }

                @Override
                public void getConnectionResult(Boolean result) {
                    ESimGuideActivity.launch(ESimServiceListActivity.this);
                }

                @Override
                public void getErrors(int i) {

                }
            });
        });
        findViewById(R.id.og).setOnClickListener(v -> {
            // The watch's profiles as last read. Its launch also finishes this page.
            ESimServiceActivity.launch(this, ESimSdk.getInstance().profiles);
        });
        findViewById(R.id.oh).setOnClickListener(v -> {
            ESimLoseCardActivity.start(this, "123456789012345");
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.as;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Closes with the slide-out exit when the base class does not consume back. It always
        // returns true.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

}
