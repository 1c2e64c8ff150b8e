/*
 * Touch listener on the whole top bar. Any touch, except on a view with the exit button's id, is
 * consumed and, when a listener is set, reported through topBarListener.onDismiss.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkplugin.R;

class TopBarTouchListener implements View.OnTouchListener {

    final RoomTopBarController owner;

    TopBarTouchListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.top_exit_btn) {
            return false;
        }

        // onDismiss fires for every touch event delivered, such as down, move and up, not once per
        // tap.
        if (owner.topBarListener != null) {
            owner.topBarListener.onDismiss();
        }
        return true;
    }
}
