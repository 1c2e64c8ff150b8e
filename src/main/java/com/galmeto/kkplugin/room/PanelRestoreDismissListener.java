/*
 * On popup dismiss, makes the second layout and the chat content layout visible again, but only
 * when the popup manager's current content is a TietuPopup; each view is null-checked separately.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkplugin.room.panel.TietuPopup;

class PanelRestoreDismissListener implements PopupWindow.OnDismissListener{
	final ChatRoom room;
	PanelRestoreDismissListener(ChatRoom room){this.room = room;}
	@Override
	public void onDismiss() {
		if(room.popupManager != null && room.popupManager.getContent() instanceof TietuPopup){
			if(room.secondLayout != null)
				room.secondLayout.setVisibility(View.VISIBLE);
			if(room.chatContentLayout != null) 
				room.chatContentLayout.setVisibility(View.VISIBLE);
		}
	}
}
