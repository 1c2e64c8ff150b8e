package com.image.loader.request.target;

/**
 * Receives the size a target wants its picture in.
 */
public interface SizeReadyCallback {

    void onSizeReady(int width, int height);
}
