/*
 * Weixin unbind callback that asks BindActivity to show its bind dialog with type 20.
 */
package com.galmeto.meshow.main.more;

class WeixinUnbindCallbackImpl implements UnbindPopup.WeixinUnbindCallback {
	final BindActivity activity;

	WeixinUnbindCallbackImpl(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnbind() {
		activity.showBindDialog(20);
	}
}
