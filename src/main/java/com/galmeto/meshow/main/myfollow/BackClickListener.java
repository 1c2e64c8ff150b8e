/*
 * Closes the fans-or-follows screen on click, then reports a page event coded "120" when
 * functionTag equals 10003004, otherwise "119".
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class BackClickListener implements android.view.View.OnClickListener {
	final FansOrFollows activity;
	BackClickListener(FansOrFollows activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
		RemarkReporter.insertNormalPage(activity, 
				FansOrFollows.functionTag == 10003004 
				? "120" : "119", "98");
	}
}
