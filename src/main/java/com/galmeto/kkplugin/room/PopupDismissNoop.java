/*
 * Popup dismiss listener that holds a room reference and does nothing when the popup closes.
 */
package com.galmeto.kkplugin.room;

import android.widget.PopupWindow;

class PopupDismissNoop implements PopupWindow.OnDismissListener{
	final ChatRoom room;
	PopupDismissNoop(ChatRoom room){this.room = room;}
	@Override
	public void onDismiss() {
	}	
}
