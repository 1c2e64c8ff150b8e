/*
 * Two public, non-final static settings, starting at 6 and true.
 */
package com.galmeto.game;

public class GameConfig {

    public static int maxCount = 6;
    public static boolean enabled = true;
}
