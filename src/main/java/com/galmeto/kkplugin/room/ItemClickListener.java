/*
 * Clickable member-name span: a click opens the member info dialog for its RoomMember in the room,
 * passes a GameWidgetCallback built on this span, and stores the returned dialog in room.dialog.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ItemClickListener extends ClickableNameSpan{
	final ChatRoom room;
	final RoomMember item;
	ItemClickListener(ChatRoom room, RoomMember item){this.room = room; this.item = item;}
	@Override
	public void onClick(View view) {
		room.dialog = RoomDialogUtil.showMemberInfoDialog(room, room.getRoomId(), item.getUserId(), true, item, new GameWidgetCallback(this), null);
	}
}
