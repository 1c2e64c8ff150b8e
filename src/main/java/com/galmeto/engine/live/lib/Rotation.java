/*
 * Four quarter-turn rotations, with a lookup from a degree count that maps only exact matches.
 */
package com.galmeto.engine.live.lib;

/**
 * Rotation of the camera picture in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** 0, 90, 180 or 270 degrees; other values count as 0. */
    public static Rotation fromInt(int degrees) {
        // Exact values only: 90 maps to ROTATION_90, but -90, 360 or 45 all fall to NORMAL.
        switch (degrees) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
