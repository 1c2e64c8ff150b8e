/*
 * Click handler that saves pending edits through checkAndSaveChanges, finishes MyNameCardEdit,
 * then records the exit through RemarkReporter.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class MyNameCardEditExitListener implements View.OnClickListener {

	final MyNameCardEdit activity;

	MyNameCardEditExitListener(MyNameCardEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkAndSaveChanges();
		activity.finish();
		RemarkReporter.insertNormalPage(activity, "116", "98");
	}

}
