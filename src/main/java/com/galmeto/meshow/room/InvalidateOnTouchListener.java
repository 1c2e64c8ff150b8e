/*
 * Touch listener that schedules a redraw of the touched view 150 ms after a gesture ends.
 */
package com.galmeto.meshow.room;

import android.view.MotionEvent;
import android.view.View;

class InvalidateOnTouchListener implements View.OnTouchListener {

    final RoomMessageHistory.HistoryAdapter owner;

    InvalidateOnTouchListener(RoomMessageHistory.HistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手势事件结束，150ms后重绘
                v.postInvalidateDelayed(150);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
