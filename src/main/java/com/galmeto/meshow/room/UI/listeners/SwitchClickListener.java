/*
 * Click handler that logs the login check. When isLoggedIn() is true it dismisses the shared popup
 * and shows the login popup; otherwise it runs the fragment's follow action.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class SwitchClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	SwitchClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.info(AbstractRoomFragment.TAG, "onClick " + fragment.isLoggedIn());
		if (fragment.isLoggedIn()) {
			fragment.popManager.dismiss();
			fragment.showLoginPop();
		} else {
			fragment.onFollowClick();
		}
	}
}
