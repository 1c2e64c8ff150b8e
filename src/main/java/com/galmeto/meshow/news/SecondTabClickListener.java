/*
 * Click handler that opens the activity's settings and then reports a page event with its own
 * fixed codes through RemarkReporter.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class SecondTabClickListener implements View.OnClickListener {

	final MessageNotification activity;
	
	SecondTabClickListener(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.openSettings();
		RemarkReporter.insertNormalPage(activity, "142", "14203");
	}

}
