/*
 * Starts a freshly created Animation on the adapter's view after clearing any running one. It
 * returns false so the target still sets the resource itself, and a null view skips the animation.
 */
package com.image.loader.request.transition;

import android.view.View;
import android.view.animation.Animation;

public class AnimationTransition<R> implements Transition<R> {
    private final AnimationFactory factory;

    interface AnimationFactory {
        Animation createAnimation();
    }

    AnimationTransition(AnimationFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean transition(R current, Transition.ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(factory.createAnimation());
        }
        return false;
    }
}
