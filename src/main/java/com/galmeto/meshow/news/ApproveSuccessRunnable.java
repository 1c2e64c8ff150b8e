/*
 * Shows a short toast with the kk_group_approve_success text on the group notification screen,
 * which supplies both the context and the string.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class ApproveSuccessRunnable implements Runnable {
	
	final NewsGroupNotify activity;
	
	ApproveSuccessRunnable(NewsGroupNotify activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		CommonUtils.showShortToast(this.activity, this.activity.getString(R.string.kk_group_approve_success));
	}

}
