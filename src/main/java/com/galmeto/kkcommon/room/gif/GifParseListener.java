package com.galmeto.kkcommon.room.gif;

/**
 * Receives the frames of a decoded animated picture (chat emoticons), or the reason it failed.
 */
public interface GifParseListener extends GifDecodeListener {
}
