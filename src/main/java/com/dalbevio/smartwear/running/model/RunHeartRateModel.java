/*
 * Carries the heart-rate data of a run: two summary ints, a list of zone numbers, and a list of
 * timed samples. Each sample holds a reading, its time as a long and as text, and its zone. Fields
 * are public and also have plain accessors, so they can be read either way. Lists are returned as
 * the same objects rather than copies, and they stay null until set.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class RunHeartRateModel extends BaseApiData {
    public int ageHeartRate;
    public List<RunHeartRateDTO> heartRate;
    public List<Integer> hrZone;
    public int maxHeartRate;

    public static class RunHeartRateDTO implements Serializable {
        public long time;
        public String tm;
        public int val;
        public int zone;

        /**
         * Leaves every field at 0 or null, to be filled through the setters.
         */
        public RunHeartRateDTO() {
        }

        /**
         * Takes val first, then time, tm and zone, an order that differs from the order in which
         * the fields are declared.
         */
        public RunHeartRateDTO(int val, long time, String tm, int zone) {
            this.val = val;
            this.time = time;
            this.tm = tm;
            this.zone = zone;
        }

        public long getTime() {
            return this.time;
        }

        public String getTm() {
            return this.tm;
        }

        public int getVal() {
            return this.val;
        }

        public int getZone() {
            return this.zone;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setVal(int val) {
            this.val = val;
        }

        public void setZone(int zone) {
            this.zone = zone;
        }
    }

    public int getAgeHeartRate() {
        return this.ageHeartRate;
    }

    public List<RunHeartRateDTO> getHeartRate() {
        return this.heartRate;
    }

    public List<Integer> getHrZone() {
        return this.hrZone;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public void setAgeHeartRate(int ageHeartRate) {
        this.ageHeartRate = ageHeartRate;
    }

    public void setHeartRate(List<RunHeartRateDTO> heartRate) {
        this.heartRate = heartRate;
    }

    public void setHrZone(List<Integer> hrZone) {
        this.hrZone = hrZone;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
}
