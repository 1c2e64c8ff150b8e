/*
 * Receives the range of the login phrase found by CommonUtils.highlightText and puts a
 * LoginLinkSpan over that range in the guest-entry message builder.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.galmeto.kkcommon.util.CommonUtils;

class LoginLinkCallback implements CommonUtils.TextRangeCallback {

	private final GuestInChatItem owner;
	private final SpannableStringBuilder content;
	/**
	 * Package-visible so that LoginLinkSpan can reach the URL action handler through this
	 * callback.
	 */
	final UrlActionCallback handler;

	LoginLinkCallback(GuestInChatItem owner,
					  SpannableStringBuilder content, UrlActionCallback callback) {
		this.owner = owner;
		this.content = content;
		handler = callback;
	}

	@Override
	public void onRange(int start, int end) {
		// Each reported range gets its own new span.
		LoginLinkSpan loginLinkSpan = new LoginLinkSpan(this, Color.parseColor("#ff5317"));
		content.setSpan(loginLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
