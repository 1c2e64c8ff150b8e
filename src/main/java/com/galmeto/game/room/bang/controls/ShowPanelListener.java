/*
 * When the chat input closes, restores the danmaku to its chatWasOpen state, then makes the combo
 * layout, the member list and the info view visible again.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

import com.galmeto.game.room.ChatInputPopup;

class ShowPanelListener implements ChatInputPopup.DismissListener {
	final BangHoriRoomBase host;
	ShowPanelListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
		host.setDanmakuShown(host.chatWasOpen);
		host.comboLayout.setVisibility(View.VISIBLE);
		host.memberList.setVisibility(View.VISIBLE);
		host.infoView.setVisibility(View.VISIBLE);
	}
}
