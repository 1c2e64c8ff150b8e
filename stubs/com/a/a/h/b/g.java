// Stand-in for Glide 3, obfuscated (com.a.a.h.b.g = SimpleTarget): subclasses override a(resource, animation).
package com.a.a.h.b;

import com.a.a.h.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g<Z> extends SimpleTarget<Z> {

    @Override
    public abstract void a(Z resource, c<? super Z> animation);

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        a(resource, glideAnimation);
    }
}
