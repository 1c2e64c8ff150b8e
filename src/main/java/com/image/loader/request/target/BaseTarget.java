/*
 * Base target that keeps the Request2 passed to setRequest and answers the load and lifecycle
 * callbacks it implements with no-ops. Subclasses override what they need and must supply
 * onResourceReady and onSizeReady.
 */
package com.image.loader.request.target;

import android.graphics.drawable.Drawable;

import com.image.loader.request.Request2;

public abstract class BaseTarget<Z> implements Target2<Z> {
    private Request2 request;

    @Override
    public void setRequest(Request2 request) {
        this.request = request;
    }

    @Override
    public Request2 getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
