// Stand-in for Glide 3 (com.bumptech.glide): a module named in the manifest's meta-data (value "GlideModule").
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void applyOptions(Context context, GlideBuilder builder);

    void registerComponents(Context context, Glide glide);
}
