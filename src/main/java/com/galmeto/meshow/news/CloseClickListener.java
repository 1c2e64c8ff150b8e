/*
 * Closes the screen: sets the activity callback's backPressed flag, runs the activity's normal
 * back handling, then finishes the activity.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class CloseClickListener implements View.OnClickListener {

	final MessageNotification activity;
	
	CloseClickListener(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		((BaseActivityCallback) activity.callback).backPressed.set(true);
		activity.onBackPressed();
		activity.finish();
	}

}
