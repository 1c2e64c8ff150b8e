/*
 * Removes a temporary animation view when its animation ends: first the image is taken out of its
 * wrapper, then the wrapper is taken out of the flow layout.
 */
package com.galmeto.meshow.widget;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.animation.AnimationListenerAdapter;

class CommentaryAnimationListener extends AnimationListenerAdapter {
    final CommentaryFlowLayout outer;
    final RelativeLayout relativeLayout;
    final ImageView imageView;

    CommentaryAnimationListener(CommentaryFlowLayout outer, RelativeLayout relativeLayout, ImageView imageView) {
        this.outer = outer;
        this.relativeLayout = relativeLayout;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The child is removed before the wrapper, so the image is detached even though the
        // wrapper itself is about to go.
        relativeLayout.removeView(imageView);
        outer.removeView(relativeLayout);
    }
}
