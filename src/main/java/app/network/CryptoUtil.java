/*
 * Provides the hashing and AES helpers used by ApiInterceptor. sign hashes a body with a secret
 * and timestamp through md5Hex. encryptAes and decryptAes are inverses that share a key and IV,
 * and they swap three Base64 characters so the text carries no '+', '/' or '='.
 */
package app.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    /**
     * @param original：原始内容
     * @description: 对传入的字符串进行 MD5 摘要，返回十六进制字符串
     */
    public static String md5Hex(final String original) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(original.getBytes(StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a zero-padded pair:
            // byte 0x0A gives "10a" and yields "0a". The result is 32 lowercase hex characters.
            result.append(Integer.toHexString(0X0100 + (aByte & 0XFF)).substring(1, 3));
        }
        return result.toString();
    }

    /**
     * @param body：待处理内容
     * @param secret：加密密钥
     * @param timestamp：时间
     * @description: 生成签名内容
     */
    public static String sign(final String body, final String secret, final long timestamp) throws NoSuchAlgorithmException {
        // 生成请求数据体 body MD5密文
        String bodyMd5 = md5Hex(body);
        // Md5密文与密钥拼接后进行由小到大排序
        char chars[] = (bodyMd5 + secret).toCharArray();
        // Sorting by char value makes the hash depend only on which characters occur, not on their
        // order. For example, "b3" plus secret "a1" sorts to "13ab", and with timestamp 1000 the
        // string hashed is "13ab1000".
        Arrays.sort(chars);
        String sorted = new String(chars);
        // 排序后的内容再拼接时间戳并 MD5 生成签名
        return CryptoUtil.md5Hex(sorted + timestamp);
    }

    /**
     * @param body： 解密内容
     * @param key： 解密密钥
     * @param iv： 解密初始向量
     * @description: AES 解密
     * @return 解密内容
     */
    public static String decryptAes(final String body, final String key, final String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 加密内容 _ => +、- => / 、. => =
        String normalizedBody = body.replace("_", "+").replace("-", "/").replace(".", "=");
        // 构建 Cipher AES加密
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // 初始化配置后准备解密
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // 执行解密，返回为 String
        byte[] bytes = Base64.decode(normalizedBody, Base64.NO_WRAP);
        // Init throws unless the key's UTF-8 bytes are 16, 24 or 32 long and the IV's are 16. The
        // plaintext is decoded with the platform default charset, which is UTF-8 on Android.
        return new String(cipher.doFinal(bytes));
    }

    /**
     * @param body： 待加密内容
     * @param key： 加密密钥
     * @param iv： 加密初始向量
     * @description: AES 加密
     * @return 加密内容
     */
    public static String encryptAes(final String body, final String key, final String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 构建 Cipher AES加密
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // 初始化配置后准备加密
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // 执行加密，返回为 String
        byte[] bytes = cipher.doFinal(body.getBytes(StandardCharsets.UTF_8));
        String encryptedBody = new String(Base64.encode(bytes, Base64.NO_WRAP));
        // Maps '+' to '_', '/' to '-' and '=' to '.', the exact reverse of the substitutions at
        // the start of decryptAes.
        return encryptedBody.replace("+", "_").replace("/", "-").replace("=", ".");
    }

}
