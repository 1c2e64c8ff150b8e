/*
 * A stateless static wrapper that hands text digests to CommonUtils.md5.
 */
package com.galmeto.kkcommon.util;

/**
 * Digest of a text: its lower-case hex MD5.
 */
public class DigestUtil {

    public static String digest(String text) {
        return CommonUtils.md5(text);
    }
}
