/*
 * Keeps four shared strings in infos and offers the crypto and signing helpers that the HTTP layer
 * calls. The four strings are the app id, a signing suffix, the AES key and the AES IV. Bodies are
 * encrypted with AES/CBC/PKCS5Padding using UTF-8 bytes of infos[2] as key and infos[3] as IV,
 * then Base64-encoded without line wrapping; decData reverses this. getSignature chains two hex
 * digests around a character sort done by a recursive merge sort. check() loads infos from an app
 * asset with double-checked locking, but only while infos is null.
 */
package com.tortato.microbeauty.repository.httputil;

import android.os.SystemClock;
import android.util.Base64;

import com.core.appbase.AppContext;
import com.core.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public class ServerInterfaceUtil {
    /**
     * Index order is fixed: [0] goes out as the appid header, [1] is appended before sorting in
     * getSignature, [2] supplies key bytes and [3] IV bytes. Because it starts non-null, initInfos
     * keeps it, and getInfos hands out this live array.
     */
    private static String[] infos = new String[]{
            "YOUR_APP_ID", "", "", "",
    };

    private static byte[] base64Decode(final byte[] base64Data) {
        return Base64.decode(base64Data, Base64.NO_WRAP);
    }

    private static byte[] base64Encode(final byte[] data) {
        // Null or empty input yields an empty array, so encBody returns "" rather than throwing
        // when encryption returns null.
        if (data == null || data.length == 0) return new byte[0];
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static void check(){
        initInfos();
    }

    public static String decData(String content) {
        // If decryption fails, symmetricTemplate returns null and the String constructor then
        // throws NullPointerException out of decData.
        return new String(decryptBase64AES(content.getBytes(Charsets.UTF_8), infos[2].getBytes(Charsets.UTF_8), "AES/CBC/PKCS5Padding", infos[3].getBytes(Charsets.UTF_8)));
    }

    private static byte[] decryptAES(final byte[] data, final byte[] key,
                                     final String transformation, final byte[] iv) {
        return symmetricTemplate(data, key, "AES", transformation, iv, false);
    }

    private static byte[] decryptBase64AES(final byte[] data, final byte[] key,
                                           final String transformation, final byte[] iv) {
        return decryptAES(base64Decode(data), key, transformation, iv);
    }


    public static String encBody(String s) {
        return new String(base64Encode(encryptAES(s.getBytes(Charsets.UTF_8), infos[2].getBytes(Charsets.UTF_8), "AES/CBC/PKCS5Padding", infos[3].getBytes(Charsets.UTF_8))));
    }

    private static byte[] encryptAES(final byte[] data, final byte[] key,
                                     final String transformation, final byte[] iv) {
        return symmetricTemplate(data, key, "AES", transformation, iv, true);
    }

    public static String digestHex(String plainText) {
        String hex = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            // Each signed byte is shifted into 0..255 and padded to two hex digits: byte -6
            // becomes 250 and "fa", byte 10 becomes "0a".
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            hex = buf.toString();
        } catch (Exception e) {
            // On any exception the result is the empty string; getSignature needs at least 16 hex
            // characters here, or its substring throws.
            e.printStackTrace();
        }
        return hex;
    }

    public static String[] getInfos() {
        return infos;
    }

    public static String getSignature(String content, String time) {
        // Order of steps: hex digest of content, keep its first 16 characters, append infos[1],
        // sort all characters, append time, then digest the whole again.
        return digestHex(sortByASCII(digestHex(content).substring(0, 16) + infos[1]) + time);
    }

    /**
     * Builds an asset file name by subtracting a cycling offset of 0,1,2,3,0,… from each
     * character, and reads the asset's lines joined without newlines. Each character is then
     * reduced by 845 plus the cycling offset. The result is split on "/" into byte values, decoded
     * as UTF-8, and reduced again by 15 plus the cycling offset. Finally four length-prefixed
     * fields are parsed from it.
     */
    private static void initInfos() throws IllegalStateException {
        if (null == infos) {
            synchronized (ServerInterfaceUtil.class) {
                // The second check inside the lock stops two threads that both saw null from
                // loading twice.
                if (null == infos) {
                    long s = SystemClock.elapsedRealtime();

                    StringBuffer fileNameBuffer = new StringBuffer();
                    char[] ct = "".toCharArray();
                    int d = "".length();
                    int pass = 0;
                    for (char c : ct) {
                        fileNameBuffer.append((char) (c - d - pass));
                        if (pass == 3) {
                            pass = 0;
                        } else {
                            pass ++;
                        }
                    }

                    final StringBuffer inStrBuff;

                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(AppContext.INSTANCE.getApplication().getAssets().open(fileNameBuffer.toString())));

                        inStrBuff = new StringBuffer();
                        String line;
                        while ((line = in.readLine()) != null) {
                            inStrBuff.append(line);
                        }
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Read failures become IllegalStateException, which propagates out of
                        // check() and so out of the request interceptor.
                        throw new IllegalStateException("应用文件被篡改");
                    }

                    char[] chars = inStrBuff.toString().toCharArray();
                    StringBuffer data = new StringBuffer();
                    int pass1 = 0;
                    for (char c : chars) {
                        data.append((char) (c - 51 - 794 - pass1));
                        if (pass1 == 3) {
                            pass1 = 0;
                        } else {
                            pass1 ++;
                        }
                    }
                    String k = data.toString();
                    String[] kc = k.split("/");
                    final byte[] datas = new byte[kc.length];
                    try {
                        for (int i = 0; i < kc.length; i ++) {
                            // Byte.valueOf accepts only -128..127; a value outside that range, or
                            // a non-number, throws NumberFormatException, which becomes
                            // IllegalStateException.
                            datas[i] = Byte.valueOf(kc[i]);
                        }
                    } catch (NumberFormatException e) {
                        throw new IllegalStateException("应用文件被篡改");
                    }
                    k = new String(datas, Charsets.UTF_8);
                    ct = k.toCharArray();
                    StringBuffer data2 = new StringBuffer();
                    int pass2 = 0;
                    for (char c : ct) {
                        data2.append((char) (c - 15 - pass2));
                        if (pass2 == 3) {
                            pass2 = 0;
                        } else {
                            pass2 ++;
                        }
                    }
                    k = data2.toString();
                    String[] infosTemp = new String[4];
                    int pre = 0;
                    // Each field is one digit giving the width of its length, then the length,
                    // then the text, so "15hello" yields "hello". This first parse sits outside
                    // the try, so a bad digit throws a raw NumberFormatException; overrunning the
                    // string throws StringIndexOutOfBoundsException, which is not caught either.
                    int len1 = Integer.parseInt(k.substring(pre, pre += 1));
                    try {
                        int len2 = Integer.parseInt(k.substring(pre, pre += len1));
                        infosTemp[0] = k.substring(pre, pre += len2);
                        int len3 = Integer.parseInt(k.substring(pre, pre += 1));
                        int len4 = Integer.parseInt(k.substring(pre, pre += len3));
                        infosTemp[1] = k.substring(pre, pre += len4);
                        int len5 = Integer.parseInt(k.substring(pre, pre += 1));
                        int len6 = Integer.parseInt(k.substring(pre, pre += len5));
                        infosTemp[2] = k.substring(pre, pre += len6);
                        int len7 = Integer.parseInt(k.substring(pre, pre += 1));
                        int len8 = Integer.parseInt(k.substring(pre, pre += len7));
                        infosTemp[3] = k.substring(pre, pre += len8);
                    } catch (NumberFormatException e) {
                        throw new IllegalStateException("应用文件被篡改");
                    }
                    Logger.INSTANCE.w("get net infos complete-> - " + (SystemClock.elapsedRealtime() - s));
                    // Assigned only after all four fields parse, so a failed load leaves infos
                    // null and the next check() tries again.
                    infos = infosTemp;
                }
            }
        }
    }

    /**
     * Merges the sorted runs a[l..c] and a[c+1..h] through t starting at index 0, then copies back
     * into a[l..h]; for example [1,4] and [2,3] give 1,2,3,4.
     */
    private static void merge(char[] a, int l, int c, int h, char[] t) {
        int m = c + 1; // 右边部分的起始位置
        int t2 = 0;
        int i = l; // 左边部分的当前位置
        int t1 = 0; // 临时空间的起始位置
        while (i <= c && m <= h) { // 合并两个部分
            if (a[i] <= a[m]) {
                t[t1++] = a[i++];
            } else {
                t[t1++] = a[m++];
            }
        }
        while (i <= c) { // 如果左边有剩余元素
            t[t1++] = a[i++];
        }
        while (m <= h) { // 如果右边有剩余元素
            t[t1++] = a[m++];
        }
        while (l <= h) { // 将排序后的数组复制到原数组中
            a[l++] = t[t2++];
        }
    }

    public static void sort(char[] a) {
        // One scratch array the size of the input is shared by every recursive merge; an empty
        // input gives h = -1, so nothing is sorted.
        char[] temp = new char[a.length];
        sort(a, 0, a.length - 1, temp);
    }

    /**
     * Sorts by char code, so digits precede uppercase, which precedes lowercase: "b3A" becomes
     * "3Ab". Each character is also printed to standard output.
     */
    public static String sortByASCII(String data) {
        StringBuilder sb = new StringBuilder();
        char[] k = data.toCharArray();
        ServerInterfaceUtil.sort(k);
        for (char c : k) {
            sb.append(c);
            System.out.print(c);
        }
        return sb.toString();
    }

    private static byte[] symmetricTemplate(final byte[] data, final byte[] key,
                                            final String algorithm,
                                            final String transformation, final byte[] iv,
                                            final boolean isEncrypt) {
        // Null or empty data or key returns null without touching Cipher, and an empty IV
        // initialises the cipher without IvParameterSpec. Any cipher failure is printed and
        // returns null, which callers must handle.
        if (data == null || data.length == 0 || key == null || key.length == 0) return null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv == null || iv.length == 0) {
                cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void sort(char[] a, int l, int h, char[] t) {
        // Ranges of one element or none stop the recursion; the midpoint goes to the left half, so
        // [0..3] splits into [0..1] and [2..3].
        if (l < h) {
            int m = (l + h) / 2;
            sort(a, l, m, t);
            sort(a, m+1, h, t);
            merge(a, l, m, h, t);
        }
    }
}
