/*
 * Reacts to the horizontal member list. A member click opens the member info dialog with new info
 * and back listeners on each click. View more shows the host's rank panel in the player popup.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.RoomMemberHlist;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class RoomMemberListener implements RoomMemberHlist.ViewMoreListener {
	final BangHoriRoomBase host;
	RoomMemberListener(BangHoriRoomBase host) {
        this.host = host;
    }

	@Override
	public void onMemberClick(RoomMember member) {
		RoomDialogUtil.showMemberInfoDialog(host.getRoom(),
				member.getBalance(),
				host.getRoomTime(),
				host.isOnMic,
				member, new RoomMemberInfoListener(this), new RoomMemberBackListener(this), false);
	}

	@Override
	public void onViewMore() {
		((GamePopup)host.player).show(host.rankPanel);
		// The cast on the line above puts rankPanel into the popup first. That requires player to
		// be a GamePopup, or the cast throws ClassCastException.
		host.player.show();
	}

}
