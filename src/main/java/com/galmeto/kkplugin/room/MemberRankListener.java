/*
 * Listener for the top bar's member strip. A "view more" tap puts the controller's giftRank panel
 * into ChatRoom's popup panel and shows it at the bottom. Tapping a member opens the member info
 * dialog for that member as seen by the signed-in user, with StreamInfoListener taking its actions
 * and MemberDialogCallback its clicks.
 */
package com.galmeto.kkplugin.room;

import android.view.Gravity;

import com.galmeto.game.room.bang.vert.RoomMemberHlist;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkplugin.AccountManager;

class MemberRankListener implements RoomMemberHlist.ViewMoreListener {

    final RoomTopBarController owner;

    MemberRankListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void onViewMore() {
        ((ChatRoom) owner.context).getPopupPanel().setContent(owner.giftRank);
        ((ChatRoom) owner.context).getPopupPanel().showAt(Gravity.BOTTOM);
    }

    @Override
    public void onMemberClick(RoomMember member) {
        // The dialog is kept in owner.dialog so StreamInfoListener.onMuteRequested can dismiss it;
        // a later dialog from RankInfoActionListener replaces that reference.
        owner.dialog = RoomDialogUtil.showMemberInfoDialog(
                owner.context
                , member.getUserId()
                , AccountManager.getInstance().getUserId()
                , true
                , member
                , new StreamInfoListener(this)
                , new MemberDialogCallback(this));
    }
}
