// Stand-in for Glide 3 (com.bumptech.glide): starts requests; a(..) are the obfuscated load(..).
package com.bumptech.glide;

public class RequestManager {
    final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public DrawableTypeRequest load(String url) {
        return new DrawableTypeRequest(glide, url);
    }

    public DrawableTypeRequest load(Integer resourceId) {
        return new DrawableTypeRequest(glide, resourceId);
    }

    public DrawableTypeRequest a(String url) {
        return load(url);
    }

    public DrawableTypeRequest a(Integer resourceId) {
        return load(resourceId);
    }

    /** resumeRequests: requests here are never paused, so there is nothing to resume. */
    public void b() {
    }
}
