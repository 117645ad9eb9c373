/*
 * Holds the appointment payload returned by the appointment-info and medical-status calls, nesting
 * a single AppointmentInfo object under BaseApiData.
 */
package com.dalbevio.smartwear.diagnosis.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

public class AppointmentInfoData extends BaseApiData {
    private AppointmentInfo appointmentInfo;

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    /**
     * Serializable so the appointment can be written with Java serialization on its own;
     * preStartTime and preEndTime are raw longs with no conversion here, and status is a raw int
     * that comes paired with ready-made display text in statusText.
     */
    public static class AppointmentInfo implements Serializable {
        private long preEndTime;
        private long preStartTime;
        private int status;
        private String statusText;

        public long getPreEndTime() {
            return preEndTime;
        }

        public long getPreStartTime() {
            return preStartTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setPreEndTime(long preEndTime) {
            this.preEndTime = preEndTime;
        }

        public void setPreStartTime(long preStartTime) {
            this.preStartTime = preStartTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
    }
}
