package com.image.loader;

import android.content.Context;

import com.a.a.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's image loader entry: ImageLoader.with(context).load(url)...into(view), served by the
 * Glide loader.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** The loader instance (for clearMemory and the bitmap pool). */
    public static com.bumptech.glide.Glide get(Context context) {
        return com.bumptech.glide.Glide.get(context);
    }
}
