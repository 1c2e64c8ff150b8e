/*
 * Slides the flow view across the marquee view, from just off its left edge to its right edge,
 * over 1.5 seconds.
 */
package com.galmeto.kkcommon.room.flyway;

import android.animation.ObjectAnimator;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class MarqueeStarter implements Runnable {
    final MarqueeView marqueeView;

    MarqueeStarter(MarqueeView outer) {
        marqueeView = outer;
    }

    @Override
    public void run() {
        // The animator is built once with the widths at that time, so later runs reuse those
        // endpoints even if the sizes change.
        if (marqueeView.animator == null) {
            marqueeView.animator = ObjectAnimator.ofFloat(marqueeView.flowView, "translationX",
                    -marqueeView.flowView.getWidth(), marqueeView.getWidth());
            marqueeView.animator.setDuration(1500);
            marqueeView.animator.addListener(new MarqueeAnimatorListener(this));
        }
        marqueeView.flowView.setVisibility(View.VISIBLE);
        LogUtils2.debug("MarqueeFlow", "start flow");
        marqueeView.animator.start();
    }
}
