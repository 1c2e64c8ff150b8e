// Stand-in for Glide 3, obfuscated (com.a.a.h.b.j = Target): receives a loaded resource on the main thread.
package com.a.a.h.b;

import android.graphics.drawable.Drawable;

import com.a.a.h.a.c;

public interface j<R> {
    /** onResourceReady. */
    void a(R resource, c<? super R> animation);

    /** Called on the main thread when the load starts, with the placeholder (may be null). */
    default void onLoadStarted(Drawable placeholder) {
    }

    /** Called on the main thread when the load fails, with the error drawable (may be null). */
    default void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
