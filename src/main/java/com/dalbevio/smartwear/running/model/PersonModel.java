/*
 * Holds a list of person records from a response. PersonModel wraps a list of PersonsDTO, and each
 * entry carries profile fields (avatar, birthday, gender, height, weight), relation fields
 * (relationType, followRelationType, relationNickname, operatePermit) and device fields
 * (hasDevice, bindDeviceTime). The getters and setters only read and write fields. toString
 * returns the relation nickname, so a PersonsDTO renders as that name.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class PersonModel extends BaseApiData {
    /**
     * Stays null unless set; the setter keeps the caller's list object.
     */
    private List<PersonsDTO> persons;

    public List<PersonsDTO> getPersons() {
        return this.persons;
    }

    public void setPersons(List<PersonsDTO> persons) {
        this.persons = persons;
    }

    /**
     * Flags such as hasDevice, isMedicalPerson and operatePermit are ints rather than booleans.
     * Like gender, height and the relation types, they read as 0 when never assigned; weight is a
     * double and defaults to 0.0.
     */
    public static class PersonsDTO implements Serializable {
        private String avatar;
        private String bindDeviceTime;
        private String birthday;
        private int followRelationType;
        private int gender;
        /**
         * gmtCreated is a long, while bindDeviceTime and birthday are strings, so times arrive in
         * two forms and comparing them needs a conversion.
         */
        private long gmtCreated;
        private int hasDevice;
        private int height;
        private int isMedicalPerson;
        private int operatePermit;
        /**
         * personId and userId are strings here, while RunDataListDTO in RunDataModel holds
         * personId and userId as long values.
         */
        private String personId;
        private String relationNickname;
        private int relationType;
        private String userId;
        private double weight;

        public String getAvatar() {
            return this.avatar;
        }

        public String getBindDeviceTime() {
            return this.bindDeviceTime;
        }

        public String getBirthday() {
            return this.birthday;
        }

        public int getFollowRelationType() {
            return this.followRelationType;
        }

        public int getGender() {
            return this.gender;
        }

        public long getGmtCreated() {
            return this.gmtCreated;
        }

        public int getHasDevice() {
            return this.hasDevice;
        }

        public int getHeight() {
            return this.height;
        }

        public int getIsMedicalPerson() {
            return this.isMedicalPerson;
        }

        public int getOperatePermit() {
            return this.operatePermit;
        }

        public String getPersonId() {
            return this.personId;
        }

        public String getRelationNickname() {
            return this.relationNickname;
        }

        public int getRelationType() {
            return this.relationType;
        }

        public String getUserId() {
            return this.userId;
        }

        public double getWeight() {
            return this.weight;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBindDeviceTime(String bindDeviceTime) {
            this.bindDeviceTime = bindDeviceTime;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setFollowRelationType(int followRelationType) {
            this.followRelationType = followRelationType;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGmtCreated(long gmtCreated) {
            this.gmtCreated = gmtCreated;
        }

        public void setHasDevice(int hasDevice) {
            this.hasDevice = hasDevice;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIsMedicalPerson(int isMedicalPerson) {
            this.isMedicalPerson = isMedicalPerson;
        }

        public void setOperatePermit(int operatePermit) {
            this.operatePermit = operatePermit;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setRelationNickname(String relationNickname) {
            this.relationNickname = relationNickname;
        }

        public void setRelationType(int relationType) {
            this.relationType = relationType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        /**
         * Returns only relationNickname, so any list or text built from toString shows the
         * nickname. When the nickname is null this returns null, and string concatenation then
         * writes the text null.
         */
        public String toString() {
            return this.relationNickname;
        }
    }
}
