/*
 * Closes the guard purchase dialog and hands a request built from the room id, the chosen guard id
 * and the period to the room's sns panel.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.meshow.room.sns.HttpManager;

/**
 * The guard buy dialog's OK: buys the guard for the room's anchor (20031002); the answer (the
 * balance, or the failure) comes back to the room's onMsg.
 */
class GuardBuyListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;
    final int guardId;
    final int period;

    GuardBuyListener(AbstractRoomFragment fragment, int guardId, int period) {
        owner = fragment;
        this.guardId = guardId;
        this.period = period;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the request is built, so it closes whatever the outcome;
        // which button was pressed is not checked.
        dialog.dismiss();
        owner.snsPanel.send(HttpManager.getInstance().createRoomMicRequest(owner.roomId, guardId, period));
    }
}
