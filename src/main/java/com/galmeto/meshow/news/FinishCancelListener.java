/*
 * Finishes the group notification screen whenever the dialog this listener is attached to is
 * cancelled.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener {
	
	final NewsGroupNotify activity;

	FinishCancelListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}

}
