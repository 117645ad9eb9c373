/*
 * Response type for the China Unicom encryption call. content wraps a DataContent holding a
 * ciphertext string and its signature string, each with a plain getter and setter.
 */
package com.dalbevio.network;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;

public class EUICCEncryptData extends BaseApiData {

    private DataContent content;

    public DataContent getContent() {
        return content;
    }

    public void setContent(DataContent content) {
        this.content = content;
    }

    /**
     * Serializable so it can travel through Java serialization. Both fields are Strings and stay
     * null until set.
     */
    public static class DataContent implements Serializable {
        private String mCiphertext;
        private String mCiphertextSign;

        public String getmCiphertext() {
            return mCiphertext;
        }

        public void setmCiphertext(String mCiphertext) {
            this.mCiphertext = mCiphertext;
        }

        public String getmCiphertextSign() {
            return mCiphertextSign;
        }

        public void setmCiphertextSign(String mCiphertextSign) {
            this.mCiphertextSign = mCiphertextSign;
        }
    }
}
