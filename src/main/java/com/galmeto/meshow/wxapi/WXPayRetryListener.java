/*
 * Dialog button listener that asks the shared HttpManager to run createAnchorRequest again for the
 * activity's roomId, which is read at click time rather than at construction.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

import com.galmeto.meshow.room.sns.HttpManager;

class WXPayRetryListener implements android.content.DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;
	WXPayRetryListener(final WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpManager.getInstance().createAnchorRequest(activity.roomId);
	}
}
