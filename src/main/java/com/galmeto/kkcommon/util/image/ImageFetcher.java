/*
 * An ImageCache constructed with a separate width and height, with nothing else added.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;

/**
 * An image loader that fetches pictures at a fixed size (avatars of lists).
 */
public class ImageFetcher extends ImageCache {

    public ImageFetcher(Context context, int width, int height) {
        super(context, width, height);
    }
}
