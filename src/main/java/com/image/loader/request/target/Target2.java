package com.image.loader.request.target;

import android.graphics.drawable.Drawable;

import com.image.loader.lifecycle.LifecycleListener;
import com.image.loader.request.Request2;
import com.image.loader.request.transition.Transition;

/**
 * A target receives a loaded resource and the drawables to show while loading.
 *
 * @param <R> The type of resource this target will receive.
 */
public interface Target2<R> extends LifecycleListener {
    /**
     * Sets the current request for this target.
     *
     * @param request The request, or {@code null}.
     */
    void setRequest(Request2 request);

    /**
     * Returns the current request for this target.
     */
    Request2 getRequest();

    /**
     * Called when loading starts.
     *
     * @param placeholder The drawable to show while loading.
     */
    void onLoadStarted(Drawable placeholder);

    /**
     * Called when the load is cleared.
     *
     * @param placeholder The drawable to show instead of the resource.
     */
    void onLoadCleared(Drawable placeholder);

    /**
     * Called when the load fails.
     *
     * @param errorDrawable The drawable to show for the failure.
     */
    void onLoadFailed(Exception e, Drawable errorDrawable);

    /**
     * Called with the loaded resource.
     *
     * @param resource   The loaded resource.
     * @param transition The transition to apply, may be {@code null}.
     */
    void onResourceReady(R resource, Transition<? super R> transition);

    /**
     * @param cb Callback that receives the target size.
     */
    void onSizeReady(SizeReadyCallback cb);
}
