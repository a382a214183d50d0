/*
 * Produces the lowercase hex MD5 digest of a string's UTF-8 bytes; DeviceIdManager uses it to
 * shorten long device ids.
 */
package cn.nt.lib.analytics;

import java.security.MessageDigest;

public final class Md5Util {

    private static final String[] HEX_CHARS = {
            "0", "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "a", "b", "c",
            "d", "e", "f"
    };

    /**
     * Turns each byte into two hex digits, shifting negative bytes into 0..255 first; byte -1
     * becomes 255, giving d1=15 and d2=15, which is "ff".
     */
    private static String toHex(byte hash[]) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            int n = hash[i];
            if (n < 0)
                n = 256 + n;
            int d1 = n / 16;
            int d2 = n % 16;
            buf.append(HEX_CHARS[d1] + HEX_CHARS[d2]);
        }
        return buf.toString();
    }

    /**
     * If hashing fails after the copy is made, the unhashed input is returned. A null input throws
     * at the copy step and returns null.
     */
    public static String md5(String text) {
        String result = null;
        try {
            result = new String(text);
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            result = toHex(digest.digest(result.getBytes("UTF-8")));
        } catch (Exception e) {
            DebugSwitch.log("MD5加密失败:" + e.getMessage(), null);
        }
        return result;
    }
}
