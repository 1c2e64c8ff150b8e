/*
 * Forwards unread counts from the conversation list presenter to the fragment's handler as an
 * UnreadCountUpdater, so the badge views change on the handler's thread rather than the caller's.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.main.im.presenter.ConversationListPresenter;

class UnreadCountListener implements ConversationListPresenter.UnreadCountListener {

	final BangVertRoomFragment fragment;
	
	UnreadCountListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCountChanged(int unreadMessages, int unreadFollows) {
		fragment.handler.post(new UnreadCountUpdater(this, unreadMessages, unreadFollows));
	}
}
