/*
 * Hashes a string with MD5 or SHA-256 through MessageDigest and returns the digest as hex using
 * ByteArrays.toHex.
 */
package com.renvanix.touch.util;

import com.renvanix.util.ByteArrays;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 暗号化に関わるutilクラスです。
 * 
 */
public class Encrypts {

    /**
     * 指定された文字列のMD5ハッシュを返却します。
     * @param str 文字列
     * @return ハッシュ化された文字列
     */
    public static String md5(String str) {
        return digest("MD5", str);
    }

    public static String sha256(String str) {
        return digest("SHA-256", str);
    }

    private static String digest(String algorithm, String str) {
        // A null input gives null.
        if (str == null) return null;

        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm also gives null instead of throwing.
            return null;
        }

        // getBytes uses the platform's default charset.
        digest.update(str.getBytes());
        return ByteArrays.toHex(digest.digest());
    }

}
