/*
 * Opens the member info dialog for a tapped chat member, passing the adapter's room id, admin mode
 * and room data, and keeps the returned dialog so DialogCallbackForwarder can dismiss it. A new
 * forwarder wraps this handler on each tap, so dialog actions reach the adapter's listener.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

class MemberClickHandler implements RoomDialogUtil.OnUserClickListener {

    final ChatAdapter adapter;
    RoomMemberInfoDialog dialog;

    MemberClickHandler(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUserClick(RoomMember rm) {
        // Only the most recently opened dialog is kept; an earlier one is no longer reachable from
        // here.
        LogUtils2.verbose("MemberSpan", "member " + rm.getUserId() + " click");
        dialog = RoomDialogUtil.showMemberInfoDialog(adapter.context, rm.getUserId(), adapter.roomId,
                adapter.isAdminMode, rm, new DialogCallbackForwarder(this), adapter.roomData);
    }

}
