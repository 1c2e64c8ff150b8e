/*
 * Turns a held press on the quick-send button into repeated sends: a press schedules the first
 * send after 200 ms, and a release or cancel clears any pending one.
 */
package com.galmeto.game.room.vr;

import android.view.MotionEvent;
import android.view.View;

class GiftTouchListener implements View.OnTouchListener {
    final GiftPopup popup;

    GiftTouchListener(GiftPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The check stops a repeated down event from queueing a second send chain.
            if (!popup.handler.hasMessages(GiftPopup.GAME_SENDGIFT_MSG)) {
                popup.handler.sendEmptyMessageDelayed(GiftPopup.GAME_SENDGIFT_MSG, 200);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            popup.handler.removeMessages(GiftPopup.GAME_SENDGIFT_MSG);
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
