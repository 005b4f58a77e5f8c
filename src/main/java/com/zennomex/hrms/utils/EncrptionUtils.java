/*
 * Encrypts a string with AES and returns Base64 without line breaks, or an empty string on any
 * failure.
 */
package com.zennomex.hrms.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncrptionUtils {

    /** AES/ECB/PKCS5Padding，16 字节密钥，结果为 Base64；失败返回 "" */
    public static String doAesEncryptString(String data, String key16) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must number 16, 24 or 32; other lengths make init throw,
            // giving the empty result.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
