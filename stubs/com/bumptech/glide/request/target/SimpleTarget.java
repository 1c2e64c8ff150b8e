// Stand-in for Glide 3 (com.bumptech.glide): a target that only receives the resource.
package com.bumptech.glide.request.target;

import com.a.a.h.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<Z> implements com.a.a.h.b.j<Z> {

    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);

    @Override
    @SuppressWarnings("unchecked")
    public void a(Z resource, c<? super Z> animation) {
        onResourceReady(resource, animation instanceof GlideAnimation ? (GlideAnimation<? super Z>) animation : null);
    }
}
