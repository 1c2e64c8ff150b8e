/*
 * Touch listener on the room's root layout that passes every event to SwipeGestureListener's
 * detector and returns false, so the event is never consumed here.
 */
package com.galmeto.game.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class RoomTouchListener2 implements View.OnTouchListener {

    final SwipeGestureListener gestureHelper;
    final GameRoomFragment fragment;

    RoomTouchListener2(GameRoomFragment fragment, SwipeGestureListener gestureHelper) {
        this.fragment = fragment;
        this.gestureHelper = gestureHelper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onTouch");
        gestureHelper.getDetector().onTouchEvent(event);
        return false;
    }
}
