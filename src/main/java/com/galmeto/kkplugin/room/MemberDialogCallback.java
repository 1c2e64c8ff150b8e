/*
 * Click callback handed to the member info dialog that MemberRankListener opens; handle returns
 * true on every call, whatever was clicked.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.BaseRoomFragment;

class MemberDialogCallback implements BaseRoomFragment.ClickCallback {

    final MemberRankListener owner;

    MemberDialogCallback(MemberRankListener memberListener) {
        this.owner = memberListener;
    }

    @Override
    public boolean handle() {
        return true;
    }
}
