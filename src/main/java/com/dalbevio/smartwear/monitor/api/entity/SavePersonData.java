/*
 * Response entity for saving a person. It carries a Person record plus the same serviceTel,
 * feature, firmware and canUse fields as GetBatteryData. All of these sit in a nested Content
 * object that the outer accessors read and write directly.
 */
package com.dalbevio.smartwear.monitor.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.monitor.model.Person;

import java.io.Serializable;

public class SavePersonData extends BaseApiData {

    /**
     * Nothing here assigns content, so every accessor below requires it to be non-null.
     */
    private Content content;

    public static class Content implements Serializable {
        /**
         * 用户信息
         */
        private Person person;
        /**
         * 运营商电话
         */
        private String serviceTel;
        private String feature;
        /**
         * 固件
         */
        private int firmware;
        private int canUse;
    }

    /**
     * Returns the same Person instance stored in content, with no copy made.
     */
    public Person getPerson() {
        return content.person;
    }

    public void setPerson(Person person) {
        content.person = person;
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
     * Reads 0 when firmware was never assigned, because it is a primitive int.
     */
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
