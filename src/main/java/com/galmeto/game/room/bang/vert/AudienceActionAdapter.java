/*
 * Handles actions chosen in a room member info dialog for BangVertRoomFragment. Two actions send
 * socket messages built from the member's getBalance() value through the fragment's presenter.
 * Viewing details hands the member to postReplyTarget, and the income event opens the IM panel for
 * that user id. Unlike ActionCallbackAdapter, it never dismisses the fragment's popup first.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class AudienceActionAdapter implements RoomMemberInfoDialog.OnMemberActionListener{
    final BangVertRoomFragment fragment;
    AudienceActionAdapter(BangVertRoomFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onKickMember(UserProfile member) {
        fragment.getPresenter().sendMessage(MessageBuilder.userInfoMessage(member.getBalance()));
    }

    @Override
    public void onAppointAdmin(UserProfile member) {

    }

    @Override
    public void onForbidSpeak(UserProfile member) {

    }

    @Override
    public void onMuteRequested() {

    }

    @Override
    public void onChatRequested(UserProfile member) {
        fragment.getPresenter().sendMessage(MessageBuilder.userStatusMessage(member.getBalance()));
    }

    @Override
    public void onViewDetails(UserProfile member) {
        fragment.postReplyTarget(member);
    }

    @Override
    public void onIncomeChanged(long userId) {
        fragment.openImPanel(userId);
    }
}
