/*
 * Popup dismiss callback that writes null into ChatRoom's redPacketPanel field, whatever closed
 * the popup.
 */
package com.galmeto.kkplugin.room;

import android.widget.PopupWindow;

/**
 * Forgets the red packet panel when its popup closes, so the next tap builds a new one.
 */
class ChatRoomDismissListener4 implements PopupWindow.OnDismissListener {
	final ChatRoom room;

	ChatRoomDismissListener4(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onDismiss() {
		room.redPacketPanel = null;
	}
}
