/*
 * Feeds each touch on the topic grid to the swipe gesture detector, which calls back into
 * TopicPopup when it recognizes a swipe.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.SwipeGestureListener;

class TopicTouchListener implements View.OnTouchListener {
    final TopicPopup popup;
    final SwipeGestureListener gestureDetector;

    TopicTouchListener(TopicPopup popup, SwipeGestureListener gestureDetector) {
        this.popup = popup;
        this.gestureDetector = gestureDetector;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.getDetector().onTouchEvent(event);
        // Returning false leaves the event to the grid, so scrolling and item clicks still work.
        return false;
    }
}
