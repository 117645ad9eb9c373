/*
 * Serializable wrapper around a list of H5Alarm entries; clockList stays null until it is set, and
 * the getter returns the stored list itself.
 */
package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;
import java.util.List;

public class H5AlarmData implements Serializable {

    private List<H5Alarm> clockList;

    public List<H5Alarm> getClockList() {
        return clockList;
    }

    public void setClockList(List<H5Alarm> clockList) {
        this.clockList = clockList;
    }
}
