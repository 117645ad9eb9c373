/*
 * Encrypts and decrypts byte arrays with Triple DES in CBC mode with PKCS5 padding, using one
 * fixed key string and one fixed IV string. Both directions rebuild the same 24-byte key through
 * build3DesKey on every call, so encryptMode output decrypts with decryptMode. Either method
 * returns null on any failure.
 */
package com.dalbevio.noblelpa.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    // 密钥 algorithm
    private static final String KEY_ALGORITHM = "DESede";
    private static final String PASSWORD_CRYPT_KEY = "REPLACE_WITH_3DES_KEY_PLACEHOLDER";
    /**
     * Its bytes become the CBC IV, which for DESede must be 8 bytes long.
     */
    private static final String IVPARAMETERSPEC="79173841";
    // 加密/解密算法 / 工作模式 / 填充方式
    private static final String Algorithm = "DESede/CBC/PKCS5Padding";

    /**
     * 由字符串生成24字节的3DES密钥，超出部分截断，不足部分补0
     */
    private static byte[] build3DesKey(String strKey) throws UnsupportedEncodingException {
        byte[] key = new byte[24]; // 声明一个24位的字节数组，默认里面都是0
        byte[] temp = strKey.getBytes(StandardCharsets.UTF_8); // 将字符串转成字节数组
        // The cut is made by UTF-8 byte count, so a multi-byte character can be split at byte 24.
        System.arraycopy(temp, 0, key, 0, 24 > temp.length ? temp.length : 24);
        return key;
    }

    public static byte[] decryptMode(byte[] data) {
        try {
            SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(Algorithm);
            // The IV bytes come from the platform default charset, and encryptMode must use the
            // same IV for data to round-trip.
            cipher.init(Cipher.DECRYPT_MODE, deskey,new IvParameterSpec(IVPARAMETERSPEC.getBytes()));
            // Input of the wrong length or with bad padding makes doFinal throw, and the final
            // catch turns that into null.
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * The output length is the input length rounded up to the next multiple of 8, since PKCS5
     * always adds 1 to 8 bytes: 5 bytes give 8 and 8 bytes give 16.
     */
    public static byte[] encryptMode(byte[] data) {
        try {
            SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, deskey,new IvParameterSpec(IVPARAMETERSPEC.getBytes()));
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }
}
