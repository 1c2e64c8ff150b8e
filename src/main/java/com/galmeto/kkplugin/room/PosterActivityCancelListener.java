/*
 * When the poster activity's upload progress dialog is cancelled, the upload task captured at
 * construction is cancelled through RequestManager.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;

class PosterActivityCancelListener implements DialogInterface.OnCancelListener {

	final RoomPosterActivity activity;
	final UploadTask request;

	PosterActivityCancelListener(RoomPosterActivity act, UploadTask task){
		activity = act;
		request = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancelTask(request);
	}
}
