/*
 * Same logic as PopBackInterceptor for the BackListener interface. When isLoggedIn() is true it
 * dismisses the popup, shows login and returns true; otherwise it returns false.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.poplayout.RoomInfoPop;

class PopBackListener implements RoomInfoPop.BackListener {

	final AbstractRoomFragment fragment;

	PopBackListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onBackIntercept() {
		boolean handle = false;
		if (fragment.isLoggedIn()) {
			fragment.popManager.dismiss();
			fragment.showLoginPop();
			handle = true;
		}
		return handle;
	}
}
