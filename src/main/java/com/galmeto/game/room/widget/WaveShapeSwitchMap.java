/*
 * Maps each ShapeType ordinal to a case number: CIRCLE to 1, SQUARE to 2, and any other to 0.
 */
package com.galmeto.game.room.widget;

class WaveShapeSwitchMap {

    static final int[] map = new int[BangWaveView.ShapeType.values().length];

    static {
        // Each entry is guarded so a constant missing at run time leaves its slot at 0.
        try {
            map[BangWaveView.ShapeType.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[BangWaveView.ShapeType.SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
