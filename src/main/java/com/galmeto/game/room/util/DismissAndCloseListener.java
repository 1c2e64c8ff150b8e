/*
 * Dialog button handler that closes a room: it dismisses the dialog, releases the room's presenter
 * and finishes the Activity.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.game.room.BaseRoomFragment;

final class DismissAndCloseListener implements DialogInterface.OnClickListener{
	final BaseRoomFragment room;
	final Context context;
	
	
	DismissAndCloseListener(BaseRoomFragment room,Context context){
		this.room=room;
		this.context=context;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Order is dismiss, release, finish; each later step is skipped when its room, presenter
		// or context is null or not an Activity.
		dialog.dismiss();
		if(room!=null && room.getPresenter()!=null){
			room.getPresenter().release();
		}
		if(context!=null && context instanceof Activity){
			((Activity)context).finish();
		}
	}//method
}
