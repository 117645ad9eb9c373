/*
 * Serializable holder for one alarm: hour, minute, label, an onOff flag, a repeat value and a
 * customizeDays string, each stored exactly as its setter receives it with no range checks.
 */
package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;

public class H5Alarm implements Serializable {
    /**
     * Kept as an unparsed String; nothing here defines or checks its format.
     */
    private String customizeDays;
    private int hour; // 时
    private String label; // 闹钟名字
    private int min; // 分
    /**
     * onOff and repeat are plain ints whose range is not limited here.
     */
    private int onOff;
    private int repeat;

    public String getCustomizeDays() {
        return customizeDays;
    }

    public int getHour() {
        return hour;
    }

    public String getLabel() {
        return label;
    }

    public int getMin() {
        return min;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setCustomizeDays(String customizeDays) {
        this.customizeDays = customizeDays;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
