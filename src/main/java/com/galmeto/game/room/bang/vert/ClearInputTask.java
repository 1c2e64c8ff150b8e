/*
 * Runnable that empties the fragment's chat edit box, so the clearing can be posted to a handler
 * and run later.
 */
package com.galmeto.game.room.bang.vert;

class ClearInputTask implements Runnable {

	final BangVertRoomFragment fragment;
	
	ClearInputTask(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.chatEdit.setText("");
	}
	
}
