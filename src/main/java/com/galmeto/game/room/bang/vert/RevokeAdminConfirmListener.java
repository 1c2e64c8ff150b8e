/*
 * On confirmation, passes the chosen admin to the admin panel's listener through onForbidSpeak.
 * The pressed button is not checked, and nothing happens without a listener.
 */
package com.galmeto.game.room.bang.vert;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.RoomMember;

class RevokeAdminConfirmListener implements DialogInterface.OnClickListener {

    final RevokeAdminClickListener owner;
    final RoomMember admin;

    RevokeAdminConfirmListener(RevokeAdminClickListener revokeAdminClickListener, RoomMember admin) {
        this.owner = revokeAdminClickListener;
        this.admin = admin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.adapter.panel.listener != null) {
            owner.adapter.panel.listener.onForbidSpeak(admin);
        }
    }
}
