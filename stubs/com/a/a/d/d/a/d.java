// Stand-in for Glide 3, obfuscated (com.a.a.d.d.a.d = BitmapTransformation): the transformation type the builder takes.
package com.a.a.d.d.a;

import android.graphics.Bitmap;

public abstract class d {
    /** Transforms a decoded bitmap for a target of the given size. */
    public abstract Bitmap a(Bitmap toTransform, int outWidth, int outHeight);
}
