package com.galmeto.game.room.widget;

/**
 * Maps Shape ordinals to 1 and 2; any other shape maps to 0.
 */
class WaveShapeSwitchMap {

    static final int[] map = new int[BangWaveView.Shape.values().length];

    static {
        try {
            map[BangWaveView.Shape.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[BangWaveView.Shape.SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
