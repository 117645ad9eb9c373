/*
 * Serializable settings for a sleep alarm and a wakeup alarm, kept as two parallel groups of six
 * int fields each: clockBefore, hour, minute, onOff, repeat and shockTime. No method checks ranges
 * or links the two groups, so each getter returns exactly what its setter last stored.
 */
package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;

public class SleepWakeUpAlarm implements Serializable {

    /**
     * Every field except the two shock times starts at Java's default of 0 until it is set.
     */
    private int sleepClockBefore;
    private int sleepHour; // 睡觉
    private int sleepMin;
    private int sleepOnOff;
    private int sleepRepeat;
    /**
     * Starts at -1 instead of 0, so an object whose shock time was never set reports -1 here.
     */
    private int sleepShockTime = -1; // 提醒震动时间
    /**
     * The wakeup fields mirror the sleep fields one for one, and wakeupShockTime also starts at
     * -1.
     */
    private int wakeupClockBefore;
    private int wakeupHour;
    private int wakeupMin;
    private int wakeupOnOff;
    private int wakeupRepeat;
    private int wakeupShockTime = -1; // 提醒震动时间

    public int getSleepClockBefore() {
        return sleepClockBefore;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public int getSleepMin() {
        return sleepMin;
    }

    public int getSleepOnOff() {
        return sleepOnOff;
    }

    public int getSleepRepeat() {
        return sleepRepeat;
    }

    public int getSleepShockTime() {
        return sleepShockTime;
    }

    public int getWakeupClockBefore() {
        return wakeupClockBefore;
    }

    public int getWakeupHour() {
        return wakeupHour;
    }

    public int getWakeupMin() {
        return wakeupMin;
    }

    public int getWakeupOnOff() {
        return wakeupOnOff;
    }

    public int getWakeupRepeat() {
        return wakeupRepeat;
    }

    public int getWakeupShockTime() {
        return wakeupShockTime;
    }

    public void setSleepClockBefore(int sleepClockBefore) {
        this.sleepClockBefore = sleepClockBefore;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public void setSleepMin(int sleepMin) {
        this.sleepMin = sleepMin;
    }

    public void setSleepOnOff(int sleepOnOff) {
        this.sleepOnOff = sleepOnOff;
    }

    public void setSleepRepeat(int sleepRepeat) {
        this.sleepRepeat = sleepRepeat;
    }

    public void setSleepShockTime(int sleepShockTime) {
        this.sleepShockTime = sleepShockTime;
    }

    public void setWakeupClockBefore(int wakeupClockBefore) {
        this.wakeupClockBefore = wakeupClockBefore;
    }

    public void setWakeupHour(int wakeupHour) {
        this.wakeupHour = wakeupHour;
    }

    public void setWakeupMin(int wakeupMin) {
        this.wakeupMin = wakeupMin;
    }

    public void setWakeupOnOff(int wakeupOnOff) {
        this.wakeupOnOff = wakeupOnOff;
    }

    public void setWakeupRepeat(int wakeupRepeat) {
        this.wakeupRepeat = wakeupRepeat;
    }

    public void setWakeupShockTime(int wakeupShockTime) {
        this.wakeupShockTime = wakeupShockTime;
    }
}
