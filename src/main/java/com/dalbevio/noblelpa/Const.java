package com.dalbevio.noblelpa;

public class Const {
    /**
     * Codes of the app backend's answers to the operator services.
     */
    public static class Network {
        public static final int ACCEPT = 200;
        /** The activation code's signature or time did not check out. */
        public static final int RESULT_ERROR_CMCC_SIGN_ACTIVATION = 4003;
    }
}
