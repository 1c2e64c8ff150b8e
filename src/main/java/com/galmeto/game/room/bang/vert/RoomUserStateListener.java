/*
 * Receives rank loads. When a loaded group belongs to the panel's owner and total is 0, it stores
 * the group as the panel's selected group and posts a re-sort and redraw to the root view; rank
 * changes are ignored.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.bang.RankDataManager;
import com.galmeto.game.room.model.RoomGroup;

class RoomUserStateListener implements RankDataManager.RankListener {
	final UserListPanel owner;

	RoomUserStateListener(UserListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onRankLoaded(RoomGroup info, int total) {
		if (info.getOwner().getId() == owner.ownerId && total == 0) {
			owner.selectedUser = info;
			if (owner.adapter != null) {
				owner.rootView.post(new RefreshAdapterRunnable(this));
			}
		}
	}

	@Override
	public void onRankChanged(RoomGroup info, int total) {
	}
}
