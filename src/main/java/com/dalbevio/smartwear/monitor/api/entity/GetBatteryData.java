/*
 * Response entity for the battery query, holding its payload in a nested serializable Content
 * object. The outer getters and setters read and write that object's fields directly and add no
 * logic, so the outer class is a flat view over content.
 */
package com.dalbevio.smartwear.monitor.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

/**
 * 类名：电量实体
 */
public class GetBatteryData extends BaseApiData {

    /**
     * Nothing in this class assigns content, so it must be set before any accessor runs; each
     * accessor dereferences it and would otherwise throw NullPointerException.
     */
    private Content content;

    /**
     * Primitive fields stay 0 unless assigned, so an absent firmware or canUse reads as 0, not as
     * missing.
     */
    public static class Content implements Serializable {
        /**
         * 用户id
         */
        private long personId;

        /**
         * 服务热线
         */
        private String serviceTel;

        private String feature;

        /**
         * 固件版本
         */
        private int firmware;

        /**
         * 电量
         */
        private String battery;

        private int canUse;
    }
    public long getPersonId() {
        return content.personId;
    }

    public void setPersonId(long personId) {
        content.personId = personId;
    }

    public String getServiceTel() {
        return content.serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        content.serviceTel = serviceTel;
    }

    public String getFeature() {
        return content.feature;
    }

    public void setFeature(String feature) {
        content.feature = feature;
    }

    /**
     * Battery level is held as a String, so any numeric use requires the caller to parse it.
     */
    public String getBattery() {
        return content.battery;
    }

    public void setBattery(String battery) {
        content.battery = battery;
    }

    public int getFirmware() {
        return content.firmware;
    }

    public void setFirmware(int firmware) {
        content.firmware = firmware;
    }

    public int getCanUse() {
        return content.canUse;
    }

    public void setCanUse(int canUse) {
        content.canUse = canUse;
    }
}
