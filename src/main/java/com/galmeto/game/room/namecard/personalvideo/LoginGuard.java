/*
 * Input guard for the danmu popup: with no stored token it asks the owner's login listener to
 * start login and returns false. With a token it returns true.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;

class LoginGuard implements BaseRoomFragment.ClickCallback {
	final DanmuChatClickListener owner;

	LoginGuard(DanmuChatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean handle() {
		if (TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
			if (owner.owner.loginListener != null)
				owner.owner.loginListener.handle();
			return false;
		}
		return true;
	}
}
