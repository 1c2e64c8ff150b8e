/*
 * Treats both null and a zero-length string as empty; whitespace-only strings count as non-empty.
 */
package com.galmeto.game.room.util;

public class StringUtils2 {

    public static boolean isNullOrEmpty(String value) {
        return (value == null || value.isEmpty());
    }

}
