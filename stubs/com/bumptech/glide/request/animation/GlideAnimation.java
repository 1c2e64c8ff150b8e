// Stand-in for Glide 3 (com.bumptech.glide): the real-named GlideAnimation, one type with com.a.a.h.a.c.
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> extends com.a.a.h.a.c<R> {
}
