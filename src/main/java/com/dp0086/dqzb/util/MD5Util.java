/*
 * Produces a lowercase hex MD5 signature of a request string. getSign hashes the UTF-8 bytes
 * through md5, which turns the digest into text with byte2hex.
 */
package com.dp0086.dqzb.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 签名认证
     * @return sign值
     */
    public static String getSign(String reqcontent) throws InvalidKeyException, NoSuchAlgorithmException,IllegalStateException, UnsupportedEncodingException {
        String sign = md5(reqcontent, "UTF-8");
        return sign;
    }

    /**
     * Any failure, such as an unknown charset, is swallowed and the input string is returned
     * unchanged instead of a hash.
     */
    private static String md5(String b, String charset) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(b.getBytes(charset));
            b = byte2hex(md5Bytes);

        } catch (Exception e) {
        }

        return b;
    }

    public static String byte2hex(byte[] b) {
        String str = "";
        String stmp = "";
        for (int n = 0, len = b.length; n < len; n++) {
            // Masking with 0xFF reads the byte as 0 to 255: byte -1 gives "ff" and byte 10 gives
            // "a". A one-digit result is padded to "0a", so a 16-byte digest yields exactly 32
            // characters.
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                str = str + "0";
            }
            str = str + stmp;
        }

        return str.toLowerCase();
    }
}
