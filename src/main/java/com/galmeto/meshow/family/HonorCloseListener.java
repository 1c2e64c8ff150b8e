/*
 * Closes the honor screen on click and then records a page remark; finish() does not end the
 * method, so the report still runs.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class HonorCloseListener implements View.OnClickListener {

	final FamilyHonor activity;
	HonorCloseListener(FamilyHonor activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		RemarkReporter.insertNormalPage(activity, "125","98");
	}

}
