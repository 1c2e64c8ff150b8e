package com.image.loader.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A transition applied when a loaded resource is shown.
 *
 * @param <R> The type of the resource that will be transitioned.
 */
public interface Transition<R> {

    /**
     * Returns true when the transition has put the resource on the view itself; false tells the
     * caller to set the resource directly.
     */
    boolean transition(R current, ViewAdapter adapter);

    /**
     * Gives access to a {@link android.view.View} and its current drawable.
     */
    interface ViewAdapter {
        /**
         * Returns the drawable currently shown, which a transition can start from.
         */
        Drawable getDrawable2();

        void setDrawable(Drawable drawable);

        /**
         * Returns the view or null if the view is not available.
         */
        View getView();
    }
}
