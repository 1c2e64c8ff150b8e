// Stand-in for Glide 3, obfuscated (com.a.a.j, the name also used for Glide): j.c(context) is Glide.with;
// the nested h is the util class (com.a.a.j.h = Util).
package com.a.a;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.GlideBuilder;

public class j extends j_2 {
    j(Context context, GlideBuilder builder) {
        super(context, builder);
    }

    public static class h {
        /** isOnMainThread. */
        public static boolean c() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }
}
