/*
 * View click handler for a room dialog: it always dismisses the dialog, then either opens the room
 * page or finishes the activity.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.game.room.RoomActivities;

final class RoomEnterClickListener implements View.OnClickListener{
	final Dialog dialog;
	final Context context;
	final CharSequence url ;
	final long roomId;
	
	RoomEnterClickListener(Dialog dialog,Context context,CharSequence url,long roomId){
		this.dialog=dialog;
		this.context=context;
		this.url=url;
		this.roomId=roomId;
	}

	@Override
	public void onClick(View v) {
		// With a non-empty url, RoomActivities starts with url and roomid under request code 2; an
		// empty or null url finishes the activity. The context must be an Activity.
		dialog.dismiss();
		Activity activity=(Activity)context;
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent,2);
		} else {
			activity.finish();
		}
		
	}//method
}
