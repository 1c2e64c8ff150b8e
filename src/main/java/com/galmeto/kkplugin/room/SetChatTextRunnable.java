/*
 * Holds a spannable text and, when run, puts it with its spans into the room's userInText view;
 * visibility is not changed.
 */
package com.galmeto.kkplugin.room;

import android.text.SpannableStringBuilder;

class SetChatTextRunnable implements Runnable {
    final ChatRoom room;
    final SpannableStringBuilder text;

    SetChatTextRunnable(ChatRoom chatRoom, SpannableStringBuilder spannableStringBuilder) {
        room = chatRoom;
        text = spannableStringBuilder;
    }

    @Override
    public void run() {
        room.userInText.setText(text);
    }
}
