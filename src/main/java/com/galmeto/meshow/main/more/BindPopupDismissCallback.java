/*
 * Runs when a PopupWindow closes and calls BindActivity.showBindMask(1), which the comment below
 * describes as hiding the mask.
 */
package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

class BindPopupDismissCallback implements PopupWindow.OnDismissListener {
	final BindActivity activity;

	BindPopupDismissCallback(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		//遮罩消失
		activity.showBindMask(1);
	}
}
