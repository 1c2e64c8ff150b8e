/*
 * On click optionally finishes the activity, then logs the user out, posts message 2036, clears
 * RoomDialogUtil.pending and opens the login screen, which is loaded by class name.
 */
package com.galmeto.game.room.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

final class LoginRedirectClickListener implements DialogInterface.OnClickListener{
	final boolean finishActivity;
	final Activity activity;
	
	LoginRedirectClickListener(boolean finishActivity,Activity activity){
		this.finishActivity=finishActivity;
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (finishActivity) {
			activity.finish();
		}
		Intent intent = new Intent();
		try {
			// The class is resolved by name at run time; if it is absent, ClassNotFoundException
			// skips the logout, the message, the reset of pending and the start.
			intent.setClass(activity, Class
					.forName("com.galmeto.meshow.account.UserLogin"));
			GamePreferences.getInstance().logout();
			MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));
			RoomDialogUtil.pending=false;
			intent.putExtra("Fragment", "game");
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}//method
}
