// Stand-in for Glide 3 (com.bumptech.glide): base of bitmap transformations, one type with the obfuscated com.a.a.d.d.a.d.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation extends com.a.a.d.d.a.d {
    private final BitmapPool pool;

    public BitmapTransformation(Context context) {
        this.pool = Glide.get(context).getBitmapPool();
    }

    @Override
    public final Bitmap a(Bitmap toTransform, int outWidth, int outHeight) {
        return transform(pool, toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /** A key that names the transformation in the memory cache. */
    public abstract String getId();
}
