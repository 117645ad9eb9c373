/*
 * A headless fragment that sends the user to the system location settings and reports whether
 * location is on afterwards. show attaches it to the activity with a back-stack entry.
 * onActivityCreated opens the settings screen with request code 993. onActivityResult then checks
 * the location state, tells the listener and closes the fragment.
 */
package com.dalbevio.framework.location;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;

import app.core.framework.AppSettingsNavigator;
import lib.common.base.dialog.PermissionDialogs;

public class GpsSwitcher extends BaseFragment {
    public static android.app.Dialog permissionDialog;

    /**
     * Set only by show, so an instance created through the empty constructor has no listener. The
     * null checks below allow for that.
     */
    public LocationSwitchListener listener;

    public GpsSwitcher() {
    }

    public static void show(BaseActivity activity, LocationSwitchListener listener) {
        GpsSwitcher locationSwitch = new GpsSwitcher();
        locationSwitch.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(locationSwitch, GpsSwitcher.class.getSimpleName())
                .addToBackStack(GpsSwitcher.class.getSimpleName()).commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 993);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 993) {
            // The outcome comes from the current location state, not from resultCode.
            if (AppSettingsNavigator.isLocationEnabled(getActivity())) {
                if (listener != null) {
                    listener.onResult(true);
                }
            } else {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
            // Runs for either outcome, so the fragment closes only after it has reported.
            closeFragment();
        }
    }

    public interface LocationSwitchListener {
        void onResult(boolean isLocationOn);
    }
}
