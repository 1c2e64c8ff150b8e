package com.galmeto.game.room.bang.controls;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.socket.MessageBuilder;

/**
 * When a popup closes while the room notice is empty, an empty message is sent.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final BangHoriRoomBase host;
	PopupDismissListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
		if (host.roomInfo != null && TextUtils.isEmpty(host.roomInfo.notice)) {
			host.getPresenter().sendMessage(MessageBuilder.emptyMessage());
		}
	}
}
