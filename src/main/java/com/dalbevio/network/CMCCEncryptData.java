/*
 * Response type for the China Mobile encryption call. It carries one content object, and the
 * nested DataContent holds five String fields with plain getters and setters.
 */
package com.dalbevio.network;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

public class CMCCEncryptData extends BaseApiData {
    /**
     * Null until setContent is called or a deserializer fills it. getContent returns it unchanged.
     */
    private DataContent content;

    public DataContent getContent() {
        return content;
    }

    public void setContent(DataContent content) {
        this.content = content;
    }

    /**
     * Implements Serializable so it can go through Java serialization. Every field is a String,
     * which is Serializable itself.
     */
    public static class DataContent implements Serializable {
        private  String mSign;
        private String mEID;

        public String getmSign() {
            return mSign;
        }

        public void setmSign(String mSign) {
            this.mSign = mSign;
        }

        public String getmEID() {
            return mEID;
        }

        public void setmEID(String mEID) {
            this.mEID = mEID;
        }

        public String getmTechVersion() {
            return mTechVersion;
        }

        public void setmTechVersion(String mTechVersion) {
            this.mTechVersion = mTechVersion;
        }

        public String getmDeviceIMEI() {
            return mDeviceIMEI;
        }

        public void setmDeviceIMEI(String mDeviceIMEI) {
            this.mDeviceIMEI = mDeviceIMEI;
        }

        public String getmAPIVersion() {
            return mAPIVersion;
        }

        public void setmAPIVersion(String mAPIVersion) {
            this.mAPIVersion = mAPIVersion;
        }

        /**
         * These three fields are declared after the accessors that use them, which Java allows
         * within a class.
         */
        private String mTechVersion;
        private  String mDeviceIMEI;
        private  String mAPIVersion;
    }
}
