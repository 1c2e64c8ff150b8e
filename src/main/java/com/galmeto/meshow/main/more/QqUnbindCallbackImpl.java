/*
 * QQ unbind callback that asks BindActivity to show its bind dialog with type 1.
 */
package com.galmeto.meshow.main.more;

class QqUnbindCallbackImpl implements UnbindPopup.QqUnbindCallback {
	final BindActivity activity;

	QqUnbindCallbackImpl(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnbind() {
		activity.showBindDialog(1);
	}
}
