/*
 * Confirm-button handler on BindActivity. It sends a request through HttpManager with the stored
 * position, dismisses the bind dialog and then shows a non-cancelable progress dialog.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.sns.HttpManager;

class BindCancelClickListener implements View.OnClickListener {
	final BindActivity activity;
	final int position;

	BindCancelClickListener(BindActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		HttpManager.getInstance().createMessageReadRequest(position);
		activity.bindDialog.dismiss();
		// The progress dialog is kept in activity.loadingDialog rather than a local, so it stays
		// reachable from the activity after this handler returns.
		activity.loadingDialog = CommonUtils.showProgressDialog(
				activity, null,
				activity.getString(R.string.more_count_unbinding),
				false, false);
	}
}
