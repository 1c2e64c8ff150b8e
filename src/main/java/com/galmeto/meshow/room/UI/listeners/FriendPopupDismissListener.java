/*
 * Popup dismiss listener paired with FriendNameClickListener. If popManager's current content is a
 * PopupLayout, it clears the fragment's chatTabActive flag and asks the fragment to hide the chat
 * bar, undoing what the name click set.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.meshow.room.poplayout.PopupLayout;

class FriendPopupDismissListener implements PopupWindow.OnDismissListener {
	final FriendNameClickListener friendListener;

	FriendPopupDismissListener(FriendNameClickListener friendListener) {
		this.friendListener = friendListener;
	}

	@Override
	public void onDismiss() {
		if (friendListener.fragment.popManager.getContent() instanceof PopupLayout) {
			friendListener.fragment.chatTabActive = false;
			friendListener.fragment.sendHideChatBar();
		}
	}
}
