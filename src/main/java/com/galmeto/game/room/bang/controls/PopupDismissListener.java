package com.galmeto.game.room.bang.controls;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.socket.MessageBuilder;

/**
 * When the input popup closes with empty text, an empty message is sent.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final BangHoriRoomBase host;
	PopupDismissListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
		if (host.inputState != null && TextUtils.isEmpty(host.inputState.text)) {
			host.getPresenter().sendMessage(MessageBuilder.emptyMessage());
		}
	}
}
