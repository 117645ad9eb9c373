/*
 * Response payload listing the user's devices as ContentDTO records, each with two Bluetooth
 * names, a serial, a firmware version, an int support flag, a relation nickname and person and
 * user ids. content is null until set and is returned as the same list object, not a copy.
 * ContentDTO equality and hashing look at personId alone, so any two records with the same
 * personId count as one device in sets and map keys.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 获取用户设备
 *
 */
public class GetUserDeviceEntity extends BaseApiData {

    private List<ContentDTO> content;

    public List<ContentDTO> getContent() {
        return content;
    }

    public void setContent(List<ContentDTO> content) {
        this.content = content;
    }

    public static class ContentDTO implements Serializable {
        private String btName;
        private String classicsBleName;
        private String deviceSn;
        private String firmwareVersion;
        private int isSupport;
        private long personId;
        private String relationNickname;
        private long userId;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass check means an instance of a ContentDTO subclass never equals a plain
            // ContentDTO, even with the same personId.
            if (o == null || getClass() != o.getClass()) return false;
            ContentDTO that = (ContentDTO) o;
            // Only personId is compared: records with personId 7 but different deviceSn or userId
            // are equal, so a HashSet of them keeps just one.
            return personId == that.personId;
        }

        public String getBtName() {
            return btName;
        }

        public String getClassicsBleName() {
            return classicsBleName;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public int getIsSupport() {
            return isSupport;
        }

        public long getPersonId() {
            return personId;
        }

        public String getRelationNickname() {
            return relationNickname;
        }

        public long getUserId() {
            return userId;
        }

        @Override
        public int hashCode() {
            // Hashes personId alone to match equals; if equals starts comparing more fields, this
            // must change with it or HashMap and HashSet lookups break.
            return Objects.hash(personId);
        }

        public void setBtName(String btName) {
            this.btName = btName;
        }

        public void setClassicsBleName(String classicsBleName) {
            this.classicsBleName = classicsBleName;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }

        public void setPersonId(long personId) {
            this.personId = personId;
        }

        public void setRelationNickname(String relationNickname) {
            this.relationNickname = relationNickname;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
