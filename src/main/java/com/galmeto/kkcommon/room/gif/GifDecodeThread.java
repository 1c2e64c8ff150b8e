/*
 * Adds nothing to GifDecoder except narrowing the listener type to GifParseListener; starting it
 * runs the same decode.
 */
package com.galmeto.kkcommon.room.gif;

import java.io.InputStream;

/**
 * The GIF decoder thread as the chat list starts it.
 */
public class GifDecodeThread extends GifDecoder {

    public GifDecodeThread(InputStream in, GifParseListener listener) {
        super(in, listener);
    }
}
