/*
 * View click handler for a room dialog: it always dismisses the dialog, then opens the room page
 * when a url is given, and otherwise picks a fallback by action type.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.game.room.RoomActivities;
import com.galmeto.kkcommon.util.CommonUtils;

final class RoomEnterOrActionClickListener implements View.OnClickListener{
	
	final Dialog dialog;
	final Context context;
	final CharSequence url ;
	final long roomId;
	final int actionType;
	
	RoomEnterOrActionClickListener(Dialog dialog,Context context,CharSequence url,long roomId,int actionType){
		this.dialog=dialog;
		this.context=context;
		this.url=url;
		this.roomId=roomId;
		this.actionType=actionType;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Activity activity=(Activity)context;;
		// A non-empty url starts RoomActivities with url and roomid under request code 2, and the
		// activity's result handler receives the outcome.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent,2);
		} else {
			// Action type 19 sends the user to login for this room instead of finishing; every
			// other type finishes the activity.
			if (actionType == 19) {
			    CommonUtils.gotoLoginWithRoom(context, roomId);
			} else {
				activity.finish();
			}
		}
		
	}//method
}
