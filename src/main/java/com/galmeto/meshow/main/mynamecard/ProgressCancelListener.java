/*
 * Cancel handler for the upload progress dialog: when the dialog is cancelled it asks
 * RequestManager to cancel the UploadTask given at construction, held in the field named download.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.LogUtils2;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final MyNameCardEdit editActivity;
	final UploadTask download;

	ProgressCancelListener(MyNameCardEdit editActivity, UploadTask download) {
		this.editActivity = editActivity;
		this.download = download;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		LogUtils2.info("MyNameCardEdit", " ==>ProgressDialog onCancel");
		RequestManager.getInstance().cancelTask(download);
	}

}
