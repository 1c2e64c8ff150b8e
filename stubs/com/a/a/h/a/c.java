// Stand-in for Glide 3, obfuscated (com.a.a.h.a.c = GlideAnimation): the animation handed with a resource; loads here run none (null).
package com.a.a.h.a;

public interface c<R> {
}
