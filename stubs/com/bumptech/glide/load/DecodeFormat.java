// Stand-in for Glide 3 (com.bumptech.glide): the bitmap format that decoded images use.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public enum DecodeFormat {
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888);

    final Bitmap.Config config;

    DecodeFormat(Bitmap.Config config) {
        this.config = config;
    }

    /** The Bitmap.Config that the decoder asks for. */
    public Bitmap.Config getConfig() {
        return config;
    }
}
