/*
 * Only afterTextChanged acts: after each edit it enables the popup's sendButton when the text is
 * non-empty and disables it when empty, so whitespace alone still enables Send.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Send is enabled only while the danmu input holds text.
 */
class InputTextWatcher implements TextWatcher {
	final DanmuInputPopup popup;

	InputTextWatcher(DanmuInputPopup popup) {
		this.popup = popup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		popup.sendButton.setEnabled(!TextUtils.isEmpty(s));
	}
}
