/*
 * Computes an HmacMD5 of the UTF-8 data with a UTF-8 key and returns the digest as 32 lowercase
 * hex characters. Any failure is rethrown as an IllegalStateException.
 */
package com.rallevel.assistproject.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HmacMD5，结果为小写十六进制
 */
public class HMAC {

    private static final String ALGORITHM = "HmacMD5";

    public static String encryptHMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
            byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps negative bytes to 0-255, so -1 becomes ff, not ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
