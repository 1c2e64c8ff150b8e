/*
 * Click handler for the pop-up's Weixin row: calls weixinCallback.onUnbind, then passes the view
 * on to rootClickListener.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class WeixinUnbindPopupClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	WeixinUnbindPopupClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.weixinCallback.onUnbind();
		popup.rootClickListener.onClick(v);
	}
}
