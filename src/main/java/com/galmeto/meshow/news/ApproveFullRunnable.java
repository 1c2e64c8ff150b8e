/*
 * Shows a one-button alert on the group notification screen with the kk_group_approve_failed_full
 * message.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.tencent.tmgp.meshow.R;

class ApproveFullRunnable implements Runnable {
	
	final NewsGroupNotify activity;
	
	ApproveFullRunnable(NewsGroupNotify activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
		// lastTag holds the applicant name that JoinApproveClickListener stored just before
		// sending the approve request, and it fills this message's placeholder.
		builder.setMessage(this.activity.getString(R.string.kk_group_approve_failed_full, this.activity.lastTag));
		builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
		builder.create().show();
	}

}
