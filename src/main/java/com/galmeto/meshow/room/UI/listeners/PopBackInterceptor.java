/*
 * Back interceptor for the room info popup. It consumes back only when isLoggedIn() is true,
 * dismissing the shared popup and showing the login popup; otherwise it returns false and leaves
 * back unhandled.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.poplayout.RoomInfoPop;

class PopBackInterceptor implements RoomInfoPop.BackInterceptor {
	final AbstractRoomFragment fragment;

	PopBackInterceptor(AbstractRoomFragment fragment) {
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
