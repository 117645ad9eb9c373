/*
 * Holds one app row of the alarm and mail reminder lists: package name, icon, label and an enabled
 * flag. Each field is set only through its setter, without checks, and stays null or false until
 * set.
 */
package com.dalbevio.smartwear.monitor.model;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the phone, as a row of the alarm and mail reminder lists.
 */
public class NotifyApp {
    private String packageName;
    private Drawable icon;
    private CharSequence label;
    private boolean enabled;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
