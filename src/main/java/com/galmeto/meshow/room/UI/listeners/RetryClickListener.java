/*
 * Dialog button handler that re-colors the chat tabs for the currently active chat tab, passing 0
 * as the second argument.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener{
    final AbstractRoomFragment owner;

    RetryClickListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.changeTabColors(owner.getActiveChatTab(), 0);
    }
}
