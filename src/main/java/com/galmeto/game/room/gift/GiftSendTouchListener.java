/*
 * Drives long-press repeat sending: a touch down schedules message 2 after 200 ms, the handler
 * keeps reposting it, and release or cancel removes it.
 */
package com.galmeto.game.room.gift;

import android.view.MotionEvent;
import android.view.View;

/** 发送按钮触摸监听器，长按连续发送礼物 */
class GiftSendTouchListener implements View.OnTouchListener {
    final GiftHoriPopup popup;

    GiftSendTouchListener(GiftHoriPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The guard keeps a second touch down from starting another repeat chain while one is
            // queued.
            if (!popup.handler.hasMessages(2)) {
                popup.handler.sendEmptyMessageDelayed(2, 200);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Stops the repeats on release or when the gesture is cancelled.
            popup.handler.removeMessages(2);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still sees it.
        return false;
    }
}
