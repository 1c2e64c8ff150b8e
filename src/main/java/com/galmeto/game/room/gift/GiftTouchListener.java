package com.galmeto.game.room.gift;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the view sends repeatedly through handler message 2.
 */
class GiftTouchListener implements View.OnTouchListener {
    final GiftLayout2 pop;

    GiftTouchListener(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // start repeated sending while held down.
            if (!pop.handler.hasMessages(2)) {
                pop.handler.sendEmptyMessageDelayed(2, 200);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // stop repeated sending when released.
            pop.handler.removeMessages(2);
        }

        // should return false or the click event will not work.
        return false;
    }
}
