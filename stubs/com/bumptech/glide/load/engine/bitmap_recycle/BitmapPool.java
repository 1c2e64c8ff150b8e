// Stand-in for Glide 3 (com.bumptech.glide): pool of reusable bitmaps; a(w, h, config) is the obfuscated get.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    /** Returns a bitmap of exactly this size and config, or null when the pool holds none. */
    Bitmap a(int width, int height, Bitmap.Config config);
}
