/*
 * Mic state listener that forwards mic events to the room fragment. A push URL starts the player
 * with that URL, showing progress pauses the player, dismissing progress shows the non-VIP tips,
 * and errors are ignored.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.mic.MicController2;

class ChatMessageListener implements MicController2.MicStateListener {
	final AbstractRoomFragment fragment;

	ChatMessageListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPushUrl(String rtmpPushUrl) {
		fragment.getRoom().startPlayerWithUrl(rtmpPushUrl);
	}

	@Override
	public void onMicError(int error) {}

	@Override
	public void onShowProgress() {
		fragment.getRoom().pausePlayer();
	}

	@Override
	public void onDismissProgress() {
		fragment.showNotVipTips();
	}

	@Override
	public void onMicState(int state) {
		// State 2 sends a horn if the chat tab is shown and hides the chat tabs otherwise. State 1
		// always hides them, and any other state does nothing.
		if (state == 2) {
			if (fragment.isChatTabShown()) {
				fragment.sendHorn();
			} else {
				fragment.hideChatTabs();
			}
		} else if (state == 1) {
			fragment.hideChatTabs();
		}
	}
}
