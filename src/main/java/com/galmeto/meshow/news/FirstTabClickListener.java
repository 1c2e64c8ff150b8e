/*
 * Click handler that opens the activity's settings and then reports a page event with fixed codes
 * through RemarkReporter.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FirstTabClickListener implements View.OnClickListener {

	final MessageNotification activity;
	
	FirstTabClickListener(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.openSettings();
		RemarkReporter.insertNormalPage(activity, "80", "14103");
	}

}
