/*
 * Coloured clickable span for the login link. A tap that CommonUtils.isClickAllowed accepts runs
 * the base click and then sends a login URL action, with 1 as its second argument, to the handler
 * held by its LoginLinkCallback.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class LoginLinkSpan extends ColorClickSpan {
	private final LoginLinkCallback owner;

	LoginLinkSpan(LoginLinkCallback owner, int color) {
		super(color);
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		if (!CommonUtils.isClickAllowed()) return;
		super.onClick(widget);
		if (null != owner.handler) {
			owner.handler.onUrlAction("http://www.live-room.example/loginFromRoom", 1);
		}
	}
}
