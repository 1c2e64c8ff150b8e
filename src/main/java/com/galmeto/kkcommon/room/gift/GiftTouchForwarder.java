/*
 * Turns the first touch of each gesture on the gift wrapper into a click on the player's listener;
 * returning false leaves the event unconsumed, so normal dispatch continues.
 */
package com.galmeto.kkcommon.room.gift;

import android.view.MotionEvent;
import android.view.View;

class GiftTouchForwarder implements View.OnTouchListener {
    final CocosGiftPlayer owner;

    GiftTouchForwarder(CocosGiftPlayer cocosGiftPlayer) {
        this.owner = cocosGiftPlayer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (owner.clickListener != null) {
                owner.clickListener.onClick(v);
            }
        }
        return false;
    }
}
