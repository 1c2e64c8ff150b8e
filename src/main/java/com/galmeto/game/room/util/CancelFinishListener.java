/*
 * Finishes the hosting activity when a dialog is cancelled, logging the cancel first.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.LogUtils2;

final class CancelFinishListener implements DialogInterface.OnCancelListener{
	final Context context;
	
	
	CancelFinishListener(Context context){
		this.context=context;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The context must be an Activity, since it is cast here without a type check.
		LogUtils2.verbose(RoomDialogUtil.TAG, "onCancel");
		((Activity)context).finish();
	}
}
