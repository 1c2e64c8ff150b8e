// Stand-in for the Glide-like image loader named com.imaging.loader: ImageLoader.with(ctx) is Glide.with(ctx).
package com.imaging.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
