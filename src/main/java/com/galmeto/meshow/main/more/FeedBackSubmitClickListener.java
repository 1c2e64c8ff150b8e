/*
 * Submit handler that calls commitFeedback and then hides the soft keyboard for both the content
 * and QQ input fields of FeedBack.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class FeedBackSubmitClickListener implements View.OnClickListener {
	final FeedBack activity;

	FeedBackSubmitClickListener(FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commitFeedback();
		CommonUtils.hideKeyboard(activity, activity.contentEdit);
		CommonUtils.hideKeyboard(activity, activity.qqEdit);
	}
}
