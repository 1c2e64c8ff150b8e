/*
 * Click handler for the phone row of the pop-up: runs phoneCallback.onUnbind, then passes the view
 * on to rootClickListener.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class PhoneUnbindPopupClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	PhoneUnbindPopupClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.phoneCallback.onUnbind();
		popup.rootClickListener.onClick(v);
	}
}
