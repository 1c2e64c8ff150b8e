/*
 * Popup dismiss listener that holds a room reference but does nothing on dismiss.
 */
package com.galmeto.kkplugin.room;

import android.widget.PopupWindow;

class ChatRoomDismissListener implements PopupWindow.OnDismissListener{
	final ChatRoom room;
	ChatRoomDismissListener(ChatRoom room){this.room = room;}
	@Override
	public void onDismiss() {
		
	}
}
