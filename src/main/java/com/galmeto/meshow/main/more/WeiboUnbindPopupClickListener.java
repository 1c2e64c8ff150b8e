/*
 * Click handler for the pop-up's Weibo row: calls weiboCallback.onUnbind, then passes the view on
 * to rootClickListener.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class WeiboUnbindPopupClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	WeiboUnbindPopupClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.weiboCallback.onUnbind();
		popup.rootClickListener.onClick(v);
	}
}
