/*
 * Wraps the response that carries run broadcast and run reminder parameters. items holds one
 * SportBroadcastDTO and one SportReminderDTO, each a key and value with extra text plus the owning
 * personId and userId. All classes are plain holders, and nothing here parses paramValue or
 * extendInfo, so their format is up to the code that reads them.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

/**
 * 获取的运动播报&运动提醒
 */
public class SportParam extends BaseApiData {

    /**
     * Null until set, so a reader walking getItems().getSport_broadcast().getParamValue() must
     * check each step for null.
     */
    private ItemsDTO items;

    public ItemsDTO getItems() {
        return items;
    }

    public void setItems(ItemsDTO items) {
        this.items = items;
    }

    public static class ItemsDTO implements Serializable {

        /**
         * The field keeps its underscore, and so do its accessors getSport_broadcast and
         * setSport_broadcast.
         */
        private SportBroadcastDTO sport_broadcast;

        private SportReminderDTO sport_reminder;

        public SportBroadcastDTO getSport_broadcast() {
            return sport_broadcast;
        }

        public void setSport_broadcast(SportBroadcastDTO sport_broadcast) {
            this.sport_broadcast = sport_broadcast;
        }

        public SportReminderDTO getSport_reminder() {
            return sport_reminder;
        }

        public void setSport_reminder(SportReminderDTO sport_reminder) {
            this.sport_reminder = sport_reminder;
        }

        /**
         * Has the same five fields and accessors as SportReminderDTO, but the two are separate
         * types, so one cannot be passed where the other is expected.
         */
        public static class SportBroadcastDTO implements Serializable {
            private String extendInfo;
            private String paramKey;
            /**
             * Stored as text, so any numeric or boolean reading of it is left to the caller.
             */
            private String paramValue;
            /**
             * personId and userId default to 0 when not set, which is indistinguishable from an
             * explicit 0.
             */
            private long personId;
            private long userId;

            public String getExtendInfo() {
                return extendInfo;
            }

            public void setExtendInfo(String extendInfo) {
                this.extendInfo = extendInfo;
            }

            public String getParamKey() {
                return paramKey;
            }

            public void setParamKey(String paramKey) {
                this.paramKey = paramKey;
            }

            public String getParamValue() {
                return paramValue;
            }

            public void setParamValue(String paramValue) {
                this.paramValue = paramValue;
            }

            public long getPersonId() {
                return personId;
            }

            public void setPersonId(long personId) {
                this.personId = personId;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        /**
         * Implements Serializable like the other nested types. Since its fields are Strings and
         * longs, Java serialization covers the whole object.
         */
        public static class SportReminderDTO implements Serializable {
            private String extendInfo;
            private String paramKey;
            private String paramValue;
            private long personId;
            private long userId;

            public String getExtendInfo() {
                return extendInfo;
            }

            public void setExtendInfo(String extendInfo) {
                this.extendInfo = extendInfo;
            }

            public String getParamKey() {
                return paramKey;
            }

            public void setParamKey(String paramKey) {
                this.paramKey = paramKey;
            }

            public String getParamValue() {
                return paramValue;
            }

            public void setParamValue(String paramValue) {
                this.paramValue = paramValue;
            }

            public long getPersonId() {
                return personId;
            }

            public void setPersonId(long personId) {
                this.personId = personId;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }
    }
}
