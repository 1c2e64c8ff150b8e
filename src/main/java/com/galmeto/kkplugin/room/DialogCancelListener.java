/*
 * Dialog cancel listener that holds a room reference; cancelling the dialog does nothing here.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
	final ChatRoom room;
	DialogCancelListener(ChatRoom room){this.room = room;}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
