/*
 * Feeds every touch on the rank list to the swipe gesture detector and returns false, so the list
 * still scrolls and handles row taps while swipes are also detected.
 */
package com.galmeto.game.room.bang.vert;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.SwipeGestureListener;

class RankTouchForwarder implements View.OnTouchListener {
    final RankListPanel owner;
    final SwipeGestureListener touchHelper;

    RankTouchForwarder(RankListPanel owner, SwipeGestureListener touchHelper) {
        this.owner = owner;
        this.touchHelper = touchHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchHelper.getDetector().onTouchEvent(event);
        return false;
    }
}
