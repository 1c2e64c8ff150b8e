/*
 * Back handler for FeedBack: calls continuerFeedBack before finish, then reports a page event with
 * fixed codes.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FeedBackBackClickListener implements View.OnClickListener {
	final FeedBack activity;

	FeedBackBackClickListener(FeedBack activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.continuerFeedBack();
		activity.finish();
		RemarkReporter.insertNormalPage(activity,
				"164",
				"98");
	}
}
