/*
 * Back handler that finishes SettingActivity, swaps in a custom exit animation and reports a page
 * event.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.RemarkReporter;

class FinishClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FinishClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// The override must follow finish() so that the exit uses the stay-here and
		// slide-out-right animations.
		activity.overridePendingTransition(R.anim.kk_stay_here,
				R.anim.kk_out_to_right);

		RemarkReporter.insertNormalPage(activity,
				"160",
				"98");
	}
}
