/*
 * Runnable that shows a short toast on WXEntryActivity, made by joining the kk_room_share_weixin
 * and kk_room_share_cancel string resources with no separator.
 */
package com.galmeto.meshow.wxapi;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class WXShareCancelToast implements Runnable {
	final WXEntryActivity activity;
	WXShareCancelToast(final WXEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showShortToast(activity, activity.getString(R.string.kk_room_share_weixin) + activity.getString(R.string.kk_room_share_cancel));
	}
}
