/*
 * On click asks RoomDialogUtil to log in again, then posts message 2036 and clears the pending
 * flag, in that order.
 */
package com.galmeto.game.room.util;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

final class QuitClickListener implements DialogInterface.OnClickListener{
	QuitClickListener(){
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RoomDialogUtil.relogin();
		MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));
		RoomDialogUtil.pending=false;
	}
}
