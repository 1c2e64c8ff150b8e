/*
 * Dialog button handler that closes the dialog and then sends a prop result message, built from
 * fixed arguments, over the fragment's socket.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;

class SnsInviteListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;
    SnsInviteListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.socketManager.send(SnsMessageBuilder.buildPropResultMessage(
                10010318,
                1, 0L, ""));
    }
}
