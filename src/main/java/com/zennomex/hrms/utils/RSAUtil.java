/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes and returns Base64 text;
 * any failure propagates to the caller.
 */
package com.zennomex.hrms.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /** RSA/ECB/PKCS1Padding 公钥加密；key 为 Base64 的 X.509 公钥，结果为 Base64 */
    public static String encryptByPublicKey(String data, String b64Key) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(b64Key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS1 padding limits the input to the key size in bytes minus 11, 245 bytes for a
        // 2048-bit key.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
