/*
 * Click handler that logs the login check. Only when isLoggedIn() is true does it dismiss the
 * shared popup and then show the login popup; otherwise the click has no effect.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class DismissClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	DismissClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.info(AbstractRoomFragment.TAG, "onClick " + fragment.isLoggedIn());
		if (fragment.isLoggedIn()) {
			fragment.popManager.dismiss();
			fragment.showLoginPop();
		}
	}
}
