/*
 * GifDecoder calls exactly one of these per run, on its decoding thread rather than the main
 * thread.
 */
package com.galmeto.kkcommon.room.gif;

import java.util.List;

/**
 * Receives the frames of a decoded animated picture, or the reason it failed.
 */
public interface GifDecodeListener {

    void onParseComplete(List<GifFrame> frames);

    void onParseFailed(int code);
}
