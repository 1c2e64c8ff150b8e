/*
 * Dialog button handler that finishes the stored context if it is an Activity, and otherwise
 * ignores the click.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DialogFinishClickListener implements DialogInterface.OnClickListener{
	final Context context;
	
	DialogFinishClickListener(Context context){
		this.context=context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(context!=null && context instanceof Activity){
			((Activity)context).finish();	
		}
	}
}
