/*
 * Runnable that shows a short toast on WXEntryActivity_old, made by joining the
 * kk_room_share_weixin and kk_room_share_failed string resources with no separator.
 */
package com.galmeto.meshow.wxapi;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class WXOldShareFailedToast implements Runnable {
	final WXEntryActivity_old activity;
	WXOldShareFailedToast(final WXEntryActivity_old activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showShortToast(activity, activity.getString(R.string.kk_room_share_weixin) + activity.getString(R.string.kk_room_share_failed));
	}
}
