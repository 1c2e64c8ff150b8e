/*
 * Lets inputGuard veto typing. On touch-down, when the guard exists and its handle() returns
 * false, the listener returns true, so the field never receives that event. Every other case
 * passes through.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final DanmuInputPopup owner;

    InputTouchListener(DanmuInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (owner.inputGuard == null
                    || owner.inputGuard.handle()) {
                return false;
            }
            return true;
        }
        return false;
    }
}
