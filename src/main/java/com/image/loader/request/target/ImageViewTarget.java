/*
 * Shows each load stage in an ImageView: the placeholder on start and on clear, the error drawable
 * on failure, and the resource through the subclass's setResource. Acting as its own
 * Transition.ViewAdapter lets a transition read and replace the view's drawable.
 */
package com.image.loader.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.image.loader.request.transition.Transition;

/**
 * A base {@link ViewTarget} for loading resources into
 * {@link android.widget.ImageView}s.
 *
 * @param <Z> The type of resource that will be set on the view.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public Drawable getDrawable2() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // The resource is set directly unless the transition returns true to say it handled the
        // display. AnimationTransition returns false, so the view animates and the resource is
        // still set here.
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(Z resource);
}
