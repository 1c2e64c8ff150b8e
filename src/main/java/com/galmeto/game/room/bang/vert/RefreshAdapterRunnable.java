/*
 * Re-sorts the user list with the newly chosen rank group and then redraws it, on the panel root
 * view's thread.
 */
package com.galmeto.game.room.bang.vert;

class RefreshAdapterRunnable implements Runnable {
	final RoomUserStateListener owner;
	
	RefreshAdapterRunnable(RoomUserStateListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.adapter.updateBangState();
		owner.owner.adapter.notifyDataSetChanged();
	}
}
