/*
 * On click enters the stored room through CommonUtils with a network check, passing the fixed
 * values 10 and 2 and null.
 */
package com.galmeto.game.room.util;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.CommonUtils;

final class RoomActionClickListener implements DialogInterface.OnClickListener{
	final Context context;
	final long roomId;
	
	RoomActionClickListener(Context context,long roomId){
		this.context=context;
		this.roomId=roomId;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.enterRoomWithNetCheck(context,roomId,10,2, null);
	}//method
}
