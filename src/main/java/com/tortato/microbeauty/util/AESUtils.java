/*
 * Holds one stateless static helper; each call builds its own Cipher, so calls do not share state.
 */
package com.tortato.microbeauty.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a text key and IV, as the one-key login uses for its timestamp.
 */
public class AESUtils {
    /**
     * Encrypts data and returns it as Base64 (NO_WRAP).
     */
    public static String aesEncrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are taken as their UTF-8 bytes, so the key must come to 16, 24 or 32 bytes
        // and the IV to exactly 16; otherwise init throws, and the error surfaces as the declared
        // Exception.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
