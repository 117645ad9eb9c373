/*
 * Shows what to do when the watch is lost. start() puts the eSIM number in the "number" extra and
 * opens the page sliding in from the right. onCreate formats that number into the esim_lose_number
 * text, and the dc view closes the page.
 */
package com.dalbevio.smartwear.esim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;

/**
 * What to do when the watch is lost: report the loss to the operator, giving the number shown.
 */
public class ESimLoseCardActivity extends BaseActivity {

    public static void start(Context context, String number) {
        Intent intent = new Intent(context, ESimLoseCardActivity.class);
        intent.putExtra("number", number);
        AppSettingsNavigator.startFromRight(context, intent, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.dc).setOnClickListener(v -> finish());
        TextView text = findViewById(R.id.esim_lose_number);
        // getStringExtra returns null when the page was opened without the extra, as when start()
        // was bypassed, and that null goes into the format.
        text.setText(getString(R.string.esim_lose_number, getIntent().getStringExtra("number")));
    }

    @Override
    public int getLayoutId() {
        return R.layout.esim_lose_card;
    }
}
