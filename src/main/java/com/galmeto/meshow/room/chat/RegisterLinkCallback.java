/*
 * Receives the range of the register phrase found by CommonUtils.highlightText and puts a
 * RegisterLinkSpan over that range in the guest-entry message builder.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.galmeto.kkcommon.util.CommonUtils;

class RegisterLinkCallback implements CommonUtils.TextRangeCallback {

	private final GuestInChatItem owner;
	/**
	 * Package-visible so that RegisterLinkSpan can reach the URL action handler through this
	 * callback.
	 */
	final UrlActionCallback handler;
	private final SpannableStringBuilder content;

	RegisterLinkCallback(GuestInChatItem owner, UrlActionCallback callback, SpannableStringBuilder content) {
		this.owner = owner;
		handler = callback;
		this.content = content;
	}

	@Override
	public void onRange(int start, int end) {
		// Each reported range gets its own new span.
		RegisterLinkSpan registerLinkSpan = new RegisterLinkSpan(this, Color.parseColor("#ff5317"));
		content.setSpan(registerLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
