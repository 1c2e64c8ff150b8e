/*
 * Click handler for the pop-up's QQ row: calls qqCallback.onUnbind first, then passes the view on
 * to rootClickListener.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class QqUnbindPopupClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	QqUnbindPopupClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.qqCallback.onUnbind();
		popup.rootClickListener.onClick(v);
	}
}
