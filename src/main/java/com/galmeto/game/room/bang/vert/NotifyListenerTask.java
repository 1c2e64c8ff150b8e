/*
 * Runnable that refreshes the fragment's tietuLayout if it exists; when tietuLayout is null,
 * running it does nothing.
 */
package com.galmeto.game.room.bang.vert;

class NotifyListenerTask implements Runnable{

	final BangVertRoomFragment fragment;
	
	NotifyListenerTask(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if(fragment.tietuLayout != null){
			fragment.tietuLayout.refresh();
		}
	}
	
}
