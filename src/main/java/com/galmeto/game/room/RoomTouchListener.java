/*
 * Touch listener that logs each touch event on the view at verbose level and feeds it to the
 * gesture detector returned by the SwipeGestureListener holder, fetched anew for every event.
 */
package com.galmeto.game.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class RoomTouchListener implements View.OnTouchListener{
    final BaseRoomFragment room;
    final SwipeGestureListener holder;
    RoomTouchListener(BaseRoomFragment room, SwipeGestureListener holder){
        this.room=room;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils2.verbose(BaseRoomFragment.TAG2,"onTouch");
        holder.getDetector().onTouchEvent(event);
        // the event is not consumed, so it keeps propagating
        return false;
    }
}
