/*
 * Any touch on the message list resets the input state. Returning false leaves the event
 * unconsumed, so scrolling and item clicks still work.
 */
package com.galmeto.game.main.im.view;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final BangImDetailView chatView;

    HideKeyboardTouchListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        chatView.resetInputState();

        return false;
    }
}
