/*
 * Describes the logged series of one run. Altitude, cadence, real speed and stride each come as a
 * RunLogDTO with average, maximum and minimum plus a list of ValueDTO points, while pace is only a
 * list of strings. Every figure, including point timestamps, is stored as a String, so callers
 * parse numbers themselves and a non-numeric entry only shows up there. All objects are plain
 * holders with public fields and matching accessors, and any part left unset is null.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class RunLogModel extends BaseApiData {
    public RunLogDTO altitude;
    public RunLogDTO cadence;
    /**
     * Unlike the other series, pace has no summary values or timestamps, just the raw strings in
     * list order.
     */
    public List<String> pace;
    public RunLogDTO realSpeed;
    public RunLogDTO stride;

    public static class RunLogDTO implements Serializable {
        public String ave;
        public String max;
        public String min;
        public List<ValueDTO> values;

        public String getAve() {
            return this.ave;
        }

        public String getMax() {
            return this.max;
        }

        public String getMin() {
            return this.min;
        }

        public List<ValueDTO> getValues() {
            return this.values;
        }

        public void setAve(String ave) {
            this.ave = ave;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setValues(List<ValueDTO> values) {
            this.values = values;
        }
    }

    /**
     * Declared beside RunLogDTO rather than inside it, so it is referenced as
     * RunLogModel.ValueDTO.
     */
    public static class ValueDTO implements Serializable {
        public String val;
        public String ts;
        public String tm;

        public ValueDTO() {
        }

        /**
         * Takes val, ts and tm in that order. All three are Strings, so a mixed-up order still
         * compiles.
         */
        public ValueDTO(String val, String ts, String tm) {
            this.val = val;
            this.ts = ts;
            this.tm = tm;
        }

        public String getTm() {
            return this.tm;
        }

        public String getTs() {
            return this.ts;
        }

        public String getVal() {
            return this.val;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    public RunLogDTO getAltitude() {
        return this.altitude;
    }

    public RunLogDTO getCadence() {
        return this.cadence;
    }

    public List<String> getPace() {
        return this.pace;
    }

    public RunLogDTO getRealSpeed() {
        return this.realSpeed;
    }

    public RunLogDTO getStride() {
        return this.stride;
    }

    public void setAltitude(RunLogDTO altitude) {
        this.altitude = altitude;
    }

    public void setCadence(RunLogDTO cadence) {
        this.cadence = cadence;
    }

    public void setPace(List<String> pace) {
        this.pace = pace;
    }

    public void setRealSpeed(RunLogDTO realSpeed) {
        this.realSpeed = realSpeed;
    }

    public void setStride(RunLogDTO stride) {
        this.stride = stride;
    }
}
