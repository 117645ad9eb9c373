/*
 * Permission callback that, when sport permissions are granted, calls the fragment's startRunning
 * and then posts a SportPermissionEvent on the default EventBus. A denial does nothing.
 */
package com.dalbevio.smartwear.running.activity;

import lib.kit.app.running.bus.event.SportPermissionEvent;
import lib.common.base.permission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

public class SportPermissionCallback implements PermissionCallback {
    public final BaseSportFragment fragment;

    public SportPermissionCallback(BaseSportFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onGranted(String[] permissions, int grantedCount) {
        fragment.startRunning();
        EventBus.getDefault().post(new SportPermissionEvent());
    }

    @Override
    public void onDenied(String[] permissions, int deniedCount) {

    }
}
