// Stand-in for Glide 3 (com.bumptech.glide): options that GlideModules set before the loader starts.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    DecodeFormat decodeFormat;

    GlideBuilder() {
    }

    public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
        this.decodeFormat = decodeFormat;
        return this;
    }
}
