/*
 * Puts the stored string into the room's userInText view, then makes that view visible. Text and
 * visibility change together in a single run.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class SetTextAndVisibleRunnable implements Runnable {
    final ChatRoom room;
    final Integer number;
    final String text;

    SetTextAndVisibleRunnable(ChatRoom chatRoom, Integer n, String s) {
        room = chatRoom;
        number = n;
        text = s;
    }

    @Override
    public void run() {
        if (number != null) {
            room.userInText.setText(text);
        } else
            room.userInText.setText(text);

        room.userInText.setVisibility(View.VISIBLE);
    }
}
