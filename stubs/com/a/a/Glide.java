// Stand-in for Glide 3 under the obfuscated package (com.a.a.Glide): the same loader as com.bumptech.glide.Glide.
package com.a.a;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class Glide extends j_2 {
    Glide(Context context, GlideBuilder builder) {
        super(context, builder);
    }
}
