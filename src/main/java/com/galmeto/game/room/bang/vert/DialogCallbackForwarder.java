/*
 * Relays each action chosen in the member info dialog to the chat adapter's messageListener,
 * reached through the MemberClickHandler that opened the dialog. Every method checks that listener
 * for null at call time, so it can be set or cleared after the dialog appears, and a missing
 * listener simply drops the action.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class DialogCallbackForwarder implements RoomMemberInfoDialog.OnMemberActionListener {

    /**
     * Gives access both to the adapter's listener and to the dialog the handler last showed.
     */
    final MemberClickHandler parent;

    DialogCallbackForwarder(MemberClickHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onChatRequested(UserProfile userInfo) {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onChatRequested(userInfo);
        }
    }

    @Override
    public void onKickMember(UserProfile userInfo) {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onKickMember(userInfo);
        }
    }

    @Override
    public void onAppointAdmin(UserProfile userInfo) {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onAppointAdmin(userInfo);
        }
    }

    @Override
    public void onForbidSpeak(UserProfile userInfo) {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onForbidSpeak(userInfo);
        }
    }

    @Override
    public void onMuteRequested() {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onMuteRequested();
        }
    }

    @Override
    public void onViewDetails(UserProfile userInfo) {
        // Viewing details is the only action that closes the dialog before forwarding; the
        // handler's dialog field may be null if showMemberInfoDialog returned none.
        if (parent.dialog != null) {
            parent.dialog.dismiss();
        }
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onViewDetails(userInfo);
        }
    }

    @Override
    public void onIncomeChanged(long balance) {
        if (parent.adapter.messageListener != null) {
            parent.adapter.messageListener.onIncomeChanged(balance);
        }
    }

}
