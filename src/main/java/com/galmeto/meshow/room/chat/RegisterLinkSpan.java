/*
 * Coloured clickable span for the register link. A tap that CommonUtils.isClickAllowed accepts
 * runs the base click and then sends a register URL action, with 1 as its second argument, to the
 * handler held by its RegisterLinkCallback.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class RegisterLinkSpan extends ColorClickSpan {
	private final RegisterLinkCallback owner;

	RegisterLinkSpan(RegisterLinkCallback owner, int color) {
		super(color);
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		// A rejected tap returns before the base handler runs, so it has no effect at all.
		if (!CommonUtils.isClickAllowed()) {
			return;
		}
		super.onClick(widget);
		if (owner.handler != null) {
			owner.handler.onUrlAction("http://www.live-room.example/registerFromRoom", 1);
		}
	}
}
