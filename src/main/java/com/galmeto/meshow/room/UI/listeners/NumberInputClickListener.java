/*
 * Sends the number typed in the chat input, using -1 when the text is empty or not a valid int.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class NumberInputClickListener implements View.OnClickListener {
    final AbstractRoomFragment owner;

    NumberInputClickListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = owner.chatInput.getText().toString();
        int number = -1;
        if(text != null && !"".equals(text)) {
            try {
                // Example: "12" gives 12, while "abc" or "99999999999" throws and leaves -1.
                number = Integer.valueOf(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        owner.pendingChatFlag = true;
        owner.sendNumber(number);
    }
}
