/*
 * When a member in the chat is clicked, logs the member and opens the member info dialog. The
 * dialog gets the host's room, room time and on-mic flag, the host's tapListener as the click
 * callback, and a new MemberSpanPanelListener for its list actions.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

class MemberSpanClickListener implements RoomDialogUtil.OnUserClickListener {
	final BangHoriRoomBase host;
	MemberSpanClickListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onUserClick(RoomMember member) {
		LogUtils2.verbose("MemberSpan", "member " + member.getBalance() + " click");
		// A new panel listener is built on each click, and it keeps this listener so that it can
		// reach the host later.
		RoomDialogUtil.showMemberInfoDialog(host.getRoom(),
				member.getBalance(),
				host.getRoomTime(),
				host.isOnMic,
				member,
				new MemberSpanPanelListener(this),
				host.tapListener, false);
	}
}
