/*
 * When the poster view's upload progress dialog is cancelled, the upload task captured at
 * construction is cancelled through RequestManager.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;

class PosterViewCancelListener implements DialogInterface.OnCancelListener {

	final RoomPosterView view;
	final UploadTask request;

	PosterViewCancelListener(RoomPosterView pv, UploadTask task){
		view = pv;
		request = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancelTask(request);
	}
}
