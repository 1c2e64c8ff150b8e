/*
 * On the dialog's OK button, the activity starts the live session at once. If it still needs a
 * pending start, it only records pendingStart.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class PosterActivityOkListener implements DialogInterface.OnClickListener {

	final RoomPosterActivity activity;

	PosterActivityOkListener(RoomPosterActivity act){
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!activity.needsPendingStart()){
			activity.startLive();
		}else{
			activity.pendingStart = true;
		}
	}
}
