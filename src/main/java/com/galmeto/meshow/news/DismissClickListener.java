/*
 * Closes the notification's alert dialog on click, leaving all list and delete state unchanged.
 */
package com.galmeto.meshow.news;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	
	final NewsNotification mNotification;

	DismissClickListener(NewsNotification notification) {
		mNotification = notification;
	}

	@Override
	public void onClick(View v) {
		mNotification.alertDialog.dismiss();
	}
}
