/*
 * Static helpers that sign a key plus an optional trailing value with MD5 and wrap credential text
 * in Base64. UTF-8 and MD5 are required on every Java platform, so their checked exceptions are
 * rethrown as IllegalStateException instead of being passed to callers.
 */
package com.galmeto.engine.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Front of the native encode engine used to sign and wrap request values. Signing is the
 * lower-case hex MD5 of the key text followed by its last value; the wrapped credential text
 * ("dp=...", "unionid=...") is Base64 (URL-safe, no line breaks) in this build.
 */
public class EncodeString {

    public static String EncodeMD5(String key, String lastValue) {
        try {
            // String.valueOf turns a null key into the text "null", so a null key is hashed rather
            // than throwing.
            return EncodeMD5ByByte(String.valueOf(key).getBytes("UTF-8"), lastValue);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String EncodeMD5ByByte(byte[] key, String lastValue) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key);
            // Hashing key bytes then value bytes equals hashing their concatenation:
            // EncodeMD5("ab", "c") equals EncodeMD5("abc", null). A null value adds nothing.
            if (lastValue != null) {
                md.update(lastValue.getBytes("UTF-8"));
            }
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask after the shift drops sign bits: byte -1 shifts to -1, masks to 15 and
                // becomes 'f', so each byte gives exactly two digits, high nibble first, 32 in
                // all.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String EncodeUserNameAndPassword(String text) {
        if (text == null) {
            // Null in gives null out rather than an exception.
            return null;
        }
        try {
            // URL_SAFE uses - and _ in place of + and /, the '=' padding is kept, and NO_WRAP
            // leaves out line breaks.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
