/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hex.
 */
package talvavia.com.onekeyshare.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * 对 UTF-8 字节做 MD5，返回 32 位小写十六进制字符串
     */
    public static String md5String(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so every byte prints as exactly two digits,
                // 10 as "0a" and -1 as "ff"; the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every runtime to support MD5 and UTF-8, so neither exception is
            // expected; both are rethrown unchecked.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
