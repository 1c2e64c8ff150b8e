/*
 * Relays member actions from a dialog opened by tapping a rank list row to the listener on the
 * owning rank panel, reached through the item click listener. Each method reads that listener at
 * call time and drops the action while it is null, so actions arriving before setListener are
 * lost.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class RankItemActionForwarder implements RoomMemberInfoDialog.OnMemberActionListener {
    final RankItemClickListener parent;

    RankItemActionForwarder(RankItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onViewDetails(UserProfile user) {
        if (parent.owner.listener != null) {
            parent.owner.listener.onViewDetails(user);
        }
    }

    @Override
    public void onIncomeChanged(long income) {
        // The income value is passed through unchanged and carries no user.
        if (parent.owner.listener != null) {
            parent.owner.listener.onIncomeChanged(income);
        }
    }

    @Override
    public void onChatRequested(UserProfile user) {
        if (parent.owner.listener != null) {
            parent.owner.listener.onChatRequested(user);
        }
    }

    @Override
    public void onKickMember(UserProfile user) {
        if (parent.owner.listener != null) {
            parent.owner.listener.onKickMember(user);
        }
    }

    @Override
    public void onAppointAdmin(UserProfile user) {
        if (parent.owner.listener != null) {
            parent.owner.listener.onAppointAdmin(user);
        }
    }

    @Override
    public void onForbidSpeak(UserProfile user) {
        if (parent.owner.listener != null) {
            parent.owner.listener.onForbidSpeak(user);
        }
    }

    @Override
    public void onMuteRequested() {
        // This is the only action here without a user argument.
        if (parent.owner.listener != null) {
            parent.owner.listener.onMuteRequested();
        }
    }
}
