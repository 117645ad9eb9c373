/*
 * Serializable value holder for one alarm: two AlarmMusic entries, bgm and ring, plus a start
 * time, an original start time, an end time and a duration, each with a plain getter and setter.
 */
package com.dalbevio.smartwear.sleep.service.task;

import com.dalbevio.smartwear.sleep.model.AlarmMusic;

import java.io.Serializable;

public class AlarmTask implements Serializable {

    private AlarmMusic bgm;
    private AlarmMusic ring;
    /**
     * startTime, originStartTime and endTime are independent longs and duration is a separate int;
     * no setter here derives one from another or checks their order, so callers must keep them
     * consistent.
     */
    private long startTime;
    private long originStartTime;
    private long endTime;
    private int duration;

    public AlarmMusic getBgm() {
        return bgm;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOriginStartTime() {
        return originStartTime;
    }

    public AlarmMusic getRing() {
        return ring;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBgm(AlarmMusic bgm) {
        this.bgm = bgm;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOriginStartTime(long originStartTime) {
        this.originStartTime = originStartTime;
    }

    public void setRing(AlarmMusic ring) {
        this.ring = ring;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
