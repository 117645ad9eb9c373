package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;

/**
 * A phone contact: name, number and photo, and whether calls and messages from it reach the
 * watch.
 */
public class Contacts implements Serializable {
    private final String name;
    private final String tel;
    private final String avatar;
    private boolean enabled;

    public Contacts(String name, String tel, String avatar) {
        this.name = name;
        this.tel = tel;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
