// Stand-in for Glide 3, obfuscated (com.a.a.h.f = RequestListener): told of each load's failure or success first.
package com.a.a.h;

import com.a.a.h.b.j;

public interface f<T, R> {
    /** onException: return true to keep the target from being told. */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** onResourceReady: return true to keep the target from being told. */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
