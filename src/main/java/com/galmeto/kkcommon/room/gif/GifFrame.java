/*
 * Plain holder with public, changeable fields. GifDecoder gives every frame the same delay,
 * FRAME_DELAY (100 ms).
 */
package com.galmeto.kkcommon.room.gif;

import android.graphics.Bitmap;

/**
 * One frame of an animated emoticon: its picture and how long it shows (ms).
 */
public class GifFrame {

    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
