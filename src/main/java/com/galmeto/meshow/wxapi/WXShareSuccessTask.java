/*
 * A Runnable that WXEntryActivity.onResp posts after a successful share; it shows a short toast
 * made from two joined string resources.
 */
package com.galmeto.meshow.wxapi;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class WXShareSuccessTask implements Runnable {

	final WXEntryActivity activity;

	WXShareSuccessTask(WXEntryActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		CommonUtils.showShortToast(activity, activity.getString(R.string.kk_room_share_weixin) + activity.getString(R.string.kk_room_share_success));
	}
}
