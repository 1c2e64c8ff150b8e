/*
 * Scores a password by how many character classes it contains (digit, lowercase, uppercase,
 * other), combined with its length.
 */
package com.galmeto.meshow.util;

import android.text.TextUtils;

public class PasswordStrength {

    /**
     * 获取给定密码的强度。
     * 返回 -1 表示过短，0 表示为空或较弱，1 表示中等，2 表示强。
     */
    public static byte getStrength(String passwd) {
        // Null or empty input skips every check and returns 0.
        int strength = 0;
        if (!TextUtils.isEmpty(passwd)) {
            int charsCount = 0;//包含数字，大写和小写字母，符号的数量

            if (hasDigit(passwd)) {
                ++charsCount;
            }

            if (hasLowercase(passwd)) {
                ++charsCount;
            }

            if (hasUppercase(passwd)) {
                ++charsCount;
            }

            if (hasSymbol(passwd)) {
                ++charsCount;
            }

            int length = passwd.length();
            // Length decides first: anything under 6 characters is -1 whatever its classes, so
            // "aB1!" gives -1.
            if (length < 6) {
                strength = -1;
            } else if (length >= 6 && length <= 12) {
                // For 6 to 12 characters, two classes give 1 ("abcdef1"), three or four give 2
                // ("Abcdef1"), and one class stays 0 ("abcdefgh").
                if (charsCount >= 2) {
                    if (charsCount == 2) {
                        strength = 1;
                    } else {
                        strength = 2;
                    }
                }
            } else {
                // Over 12 characters, any two classes already give 2.
                if (charsCount >= 2) {
                    strength = 2;
                }
            }
        }
        return (byte) strength;
    }

    /**
     * 至少包含一位数字
     */
    private static boolean hasDigit(String str) {
        return str.matches(".*\\d+.*");
    }

    /**
     * 至少包含一位小写字母
     */
    private static boolean hasLowercase(String str) {
        return str.matches(".*[a-z]+.*");
    }

    /**
     * 至少包含一位大写字母
     */
    private static boolean hasUppercase(String str) {
        return str.matches(".*[A-Z]+.*");
    }

    /**
     * 至少包含一位特殊字符
     */
    private static boolean hasSymbol(String str) {
        // Anything that is not an ASCII digit or letter counts, including spaces and non-ASCII
        // letters.
        return str.matches(".*[^0-9a-zA-Z].*");
    }
}
