/*
 * Click handler that closes the bind activity and then reports a page event with the codes "162"
 * and "98".
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FinishBindListener implements View.OnClickListener {
    final BindActivity activity;

    FinishBindListener(BindActivity activity) { this.activity = activity; }

    @Override
	public void onClick(View v) {
		activity.finish();
		RemarkReporter.insertNormalPage(activity, "162", "98");
	}
}
