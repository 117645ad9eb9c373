/*
 * Holds a device summary: a battery value kept as a string, and a RealTimeDataDTO that nests one
 * HeartRateDTO with a long measureTime and a list of integer values. The accessors only pass
 * references through, so each nested object and the list may be null.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class IndexDataModel extends BaseApiData {
    /**
     * Kept as a string, so any numeric comparison has to parse it first.
     */
    private String battery;
    private RealTimeDataDTO realTimeData;

    public String getBattery() {
        return battery;
    }

    public RealTimeDataDTO getRealTimeData() {
        return realTimeData;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setRealTimeData(RealTimeDataDTO realTimeData) {
        this.realTimeData = realTimeData;
    }

    public static class RealTimeDataDTO implements Serializable {
        private HeartRateDTO heartRate;

        public HeartRateDTO getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(HeartRateDTO heartRate) {
            this.heartRate = heartRate;
        }

        /**
         * value is a List<Integer>, so its elements are boxed and may be null; unboxing a null
         * element into an int throws NullPointerException.
         */
        public static class HeartRateDTO implements Serializable{
            private long measureTime;
            private List<Integer> value;

            public long getMeasureTime() {
                return measureTime;
            }

            public List<Integer> getValue() {
                return value;
            }

            public void setMeasureTime(long measureTime) {
                this.measureTime = measureTime;
            }

            public void setValue(List<Integer> value) {
                this.value = value;
            }
        }
    }
}
