/*
 * Relays each member action from a member info dialog, opened by tapping a rank row's avatar, to
 * the listener set on the owning rank panel. It reaches that listener through the avatar click
 * listener, then its adapter, then the adapter's panel. Each method reads the panel listener at
 * call time, so an action is dropped while no listener is set, and a listener set after the dialog
 * opened still receives later actions.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class AvatarActionForwarder implements RoomMemberInfoDialog.OnMemberActionListener {
    final AvatarClickListener parent;

    AvatarActionForwarder(AvatarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onViewDetails(UserProfile user) {
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onViewDetails(user);
        }
    }

    @Override
    public void onIncomeChanged(long income) {
        // The income value is passed through unchanged and carries no user.
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onIncomeChanged(income);
        }
    }

    @Override
    public void onChatRequested(UserProfile user) {
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onChatRequested(user);
        }
    }

    @Override
    public void onKickMember(UserProfile user) {
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onKickMember(user);
        }
    }

    @Override
    public void onAppointAdmin(UserProfile user) {
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onAppointAdmin(user);
        }
    }

    @Override
    public void onForbidSpeak(UserProfile user) {
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onForbidSpeak(user);
        }
    }

    @Override
    public void onMuteRequested() {
        // This is the only action here without a user argument.
        if (parent.adapter.panel.listener != null) {
            parent.adapter.panel.listener.onMuteRequested();
        }
    }
}
