/*
 * Guides the user to turn on Bluetooth and confirm pairing, then moves on once the adapter is on.
 * onCreate stores the five launch extras, colours two instruction phrases, wires throttled click
 * handlers and registers itself as the bond-state listener. When onBtReceived sees STATE_ON (12),
 * it closes this screen and opens BtSearchActivity if the stored address is not bonded, or
 * DeviceDetailActivity if it is. onDestroy unregisters the listener.
 */
package com.dalbevio.smartwear.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import g.k.c.q.BackButtonListener;
import g.k.c.q.BleOpenAction;
import g.k.c.q.ConfirmPairAction;
import g.k.c.q.OpenSettingsClickListener;
import lib.shared.wear.device.ble.BleDeviceManager;
import lib.core.app.util.AppStatusChecker;

import java.util.concurrent.TimeUnit;

public class BtMainActivity extends BaseActivity implements BtReceiver.BondStateListener {
    public String address, personId, followRelationType, showRecentContactEntry, bleName;
    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * Starts this screen for result with request code 0 through the animated navigator call; these
     * extra keys must match the ones onCreate reads.
     */
    public static void launch(Activity activity, String address, String personId, String followRelationType, String showRecentContactEntry, String bleName) {
        Intent intent = new Intent(activity, BtMainActivity.class);
        intent.putExtra("addr", address);
        intent.putExtra("personId", personId);
        intent.putExtra("followRelationType", followRelationType);
        intent.putExtra("isShowRecentContactEntry", showRecentContactEntry);
        intent.putExtra("bleName", bleName);
        AppSettingsNavigator.startForResultWithAnim(activity, intent, 0);
    }

    @Override
    public void onBtReceived(String action, int state, String remoteAddress) {
        // Only the adapter turning on (12, STATE_ON) acts here. A bond state other than 12 sends
        // both unbonded and still-bonding devices to the search screen; only BOND_BONDED opens the
        // detail screen, and both get the same five extras.
        if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED") && state == 12) {
            finish();
            if (BleDeviceManager.getInstance().getBondState(this.address) != 12) {
                BtSearchActivity.launch(this, this.address, this.personId, this.followRelationType, this.showRecentContactEntry, this.bleName);
            } else {
                DeviceDetailActivity.start(this, this.address, this.personId, this.followRelationType, this.showRecentContactEntry, this.bleName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 108 returning result code 109 closes this screen; any other result
        // leaves it open.
        if (requestCode == 108 && resultCode == 109) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            this.address = getIntent().getStringExtra("addr");
            this.personId = getIntent().getStringExtra("personId");
            this.followRelationType = getIntent().getStringExtra("followRelationType");
            this.showRecentContactEntry = getIntent().getStringExtra("isShowRecentContactEntry");
            this.bleName = getIntent().getStringExtra("bleName");
        }
        ((ImageView) findViewById(R.id.di)).setOnClickListener(new BackButtonListener(this));
        ((FsTextView) findViewById(R.id.a6c)).setClickableSubstring("打开蓝牙开关；", getResources().getColor(R.color.bm), false, null);
        ((FsTextView) findViewById(R.id.a6d)).setClickableSubstring("进行确认配对；", getResources().getColor(R.color.bm), false, null);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.gl);
        float density = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) constraintLayout.getLayoutParams()).topMargin = (int) (statusBarHeight - (density * 12.0f));
        findViewById(R.id.e_).setOnClickListener(new OpenSettingsClickListener(this));
        // Each click stream passes only the first tap per second, so quick repeated taps reach
        // BleOpenAction or ConfirmPairAction once in that window.
        AppStatusChecker.clicks(findViewById(R.id.dy)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new BleOpenAction(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        AppStatusChecker.clicks(findViewById(R.id.e_)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ConfirmPairAction(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        // This registration pairs with the unregister call in onDestroy.
        BleDeviceManager.getInstance().register(this, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BleDeviceManager.getInstance().unregister(null, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        // Always consumes the back key. If the base class did not handle it, the screen finishes
        // with no enter animation and slides out to the right.
        if (!super.handleBackPressed(keyEvent)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }
}
