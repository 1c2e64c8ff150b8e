/*
 * Click listener that RoomHandler attaches to the tip dialog's button; its onClick body is empty,
 * so a tap runs no code.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final RoomHandler owner;

    EmptyClickListener(RoomHandler roomHandler) {
        owner = roomHandler;
    }

    @Override
    public void onClick(View view) {

    }
}
