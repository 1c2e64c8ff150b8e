/*
 * Finishes the group notification screen when the view this listener is set on is clicked.
 */
package com.galmeto.meshow.news;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final NewsGroupNotify activity;
	
	FinishClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
