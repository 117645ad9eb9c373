package com.dalbevio.network;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * A China Unicom activation code as the backend decrypted it; its text is the code.
 */
public class EUICCDecryptData extends BaseApiData {
    private String activationCode;

    @Override
    public String toString() {
        return String.valueOf(activationCode);
    }
}
