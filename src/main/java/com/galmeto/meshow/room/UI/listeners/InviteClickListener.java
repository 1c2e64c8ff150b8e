/*
 * Click handler for the invite dialog's accept action. When invite info is present, it sends a
 * prop result message over the socket with the inviter and invite ids, then closes the dialog.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;

class InviteClickListener implements View.OnClickListener {
    final AbstractRoomFragment activity;

    InviteClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inviteVipInfo != null) {
            activity.socketManager.send(SnsMessageBuilder.buildPropResultMessage(
                    10010315, 1, activity.inviteVipInfo.getInviterId(),
                    activity.inviteVipInfo.getInviteId()));
            // The dialog is closed right after sending, without waiting for any reply.
            activity.inviteVipDialog.dismiss();
        }
    }
}
