/*
 * Works with NewsVideoHandler through message 2: each press reschedules the hide instead of
 * queuing another one.
 */
package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the video shows the bottom bar and lets it hide again three seconds later.
 */
class NewsVideoTouchListener implements View.OnTouchListener {
    final NewsVideoPlayerActivity activity;

    NewsVideoTouchListener(NewsVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.bottomView.setVisibility(View.VISIBLE);
            // Dropping the pending message restarts the three-second countdown, so repeated taps
            // keep the bar visible until three seconds after the last tap.
            activity.handler.removeMessages(2);
            activity.handler.sendEmptyMessageDelayed(2, 1000 * 3);
        }
        // Returning true consumes every touch event, so the view's own onTouchEvent and click
        // handling never receive them.
        return true;
    }
}
