/*
 * On click opens the shop web view with two zero arguments, then finishes the activity; the
 * context must be an Activity because both calls cast it.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitRoomClickListener implements DialogInterface.OnClickListener{
	final Context context;
	
	ExitRoomClickListener(Context context){
		this.context=context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RoomDialogUtil.openShopWebview((Activity)context,0,0);
		((Activity)context).finish();
	}
	
}
