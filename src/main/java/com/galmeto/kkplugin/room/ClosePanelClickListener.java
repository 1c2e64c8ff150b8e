/*
 * Closes the popup, marks the panel closed in the chat bar (when one exists) and in
 * AccountManager, then shows the chat panel again.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkplugin.AccountManager;

class ClosePanelClickListener implements View.OnClickListener{
	final ChatRoom room;
	ClosePanelClickListener(ChatRoom room){this.room = room;}
	@Override
	public void onClick(View v) {
		room.popupManager.dismiss();
		if(room.chatBarController != null)
			room.chatBarController.setPanelOpen(false);
		AccountManager.getInstance().setPanelShown(false);
		room.showChatPanel();
	}
}
