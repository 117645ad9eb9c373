package com.dalbevio.noblelpa.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {
    public static String getExceptionDetail(Exception e) {
        return FileUtils.getExceptionDetail(e);
    }

    /**
     * Upper-case hex SHA-256 of the text's bytes (isText) or of the bytes the hex text stands for.
     */
    public static String mySha256(String input, boolean isText) {
        try {
            byte[] data = isText ? input.getBytes(StandardCharsets.UTF_8) : ByteUtils.hexStringToBytes(input);
            return ByteUtils.bytesToHexString(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
