/*
 * Feeds every touch on the admin list to a swipe gesture detector. Returning false leaves the
 * event to the list, which still scrolls and handles clicks.
 */
package com.galmeto.game.room.bang.vert;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.SwipeGestureListener;

class RoomTouchListener implements View.OnTouchListener {
    final AdminListPanel panel;
    final SwipeGestureListener popup;

    RoomTouchListener(AdminListPanel behavior, SwipeGestureListener popup) {
        this.panel = behavior;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.getDetector().onTouchEvent(event);
        return false;
    }
}
