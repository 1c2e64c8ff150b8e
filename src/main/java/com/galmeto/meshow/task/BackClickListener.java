/*
 * Closes the task activity when its back view is tapped, playing the stay and slide-out-right
 * transition and reporting page values 104 and 98.
 */
package com.galmeto.meshow.task;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.RemarkReporter;

class BackClickListener implements View.OnClickListener {
	final TaskActivity activity;
	BackClickListener(TaskActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
		RemarkReporter.insertNormalPage(activity, "104", "98");
	}
}
