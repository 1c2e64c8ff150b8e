/*
 * Turns a numeric stream quality into a VideoLevel.
 */
package com.galmeto.kkcommon.media.player;

/**
 * The picture quality of a stream: 0 smooth, 1 standard, 2 high.
 */
public enum VideoLevel {
    SMOOTH, STANDARD, HIGH;

    /** The level of a number; unknown numbers give STANDARD. */
    public static VideoLevel fromLevel(int level) {
        switch (level) {
            case 0:
                return SMOOTH;
            case 2:
                return HIGH;
            // Anything but 0 or 2 lands here, e.g. 1, 7 or -1 all give STANDARD.
            default:
                return STANDARD;
        }
    }
}
