/*
 * Computes MD5 hex digests for login. One digest covers the first signing certificate's bytes; the
 * other covers a sorted name=value string with a key appended. Both go through md5Hex, which gives
 * 32 lowercase hex characters, and getSign then upper-cases its result.
 */
package com.tortato.microbeauty.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signatures for the one-key login: the app's package signature and a signed parameter string.
 */
public class SignUtils {
    /**
     * MD5 (32 hex characters) of the app's first signing certificate; "" when it cannot be read.
     */
    public static String getPackageSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return md5Hex(info.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parameters sorted by name and joined as name=value with '&', the key appended as
     * "&key=...", then MD5 hex in upper case.
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders names by String.compareTo, so upper-case names sort before lower-case
        // ones. For example, {b=2, a=1} with key K becomes "a=1&b=2&key=K". A null value appears
        // as the text null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // An empty map gives just "&key=K", with the leading '&'.
        sb.append("&key=").append(key);
        return md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a Byte adds 256 to negative values, so every byte becomes exactly two
                // digits; for example, -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
