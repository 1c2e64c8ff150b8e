// Stand-in for Glide 3, obfuscated (com.a.a.j_2 = Glide): c(Context) and a(Activity) are Glide.with.
package com.a.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

public class j_2 extends com.bumptech.glide.Glide {
    j_2(Context context, GlideBuilder builder) {
        super(context, builder);
    }

    public static RequestManager c(Context context) {
        return with(context);
    }

    public static RequestManager a(Activity activity) {
        return with(activity);
    }
}
