/*
 * Click handler for the retry view that restarts loading through the activity's checkMessages.
 */
package com.galmeto.meshow.news;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final MessageNotification activity;
	
	RetryClickListener(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.checkMessages();
	}

}
