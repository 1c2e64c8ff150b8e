/*
 * Runnable that hands the given member list to the fragment's rankList, so the update can be
 * posted to a handler.
 */
package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

class SetListTask implements Runnable{

	final BangVertRoomFragment fragment;
	final ArrayList list;
	
	SetListTask(BangVertRoomFragment fragment, ArrayList list){
		this.fragment = fragment;
		this.list = list;
	}
	
	@Override
	public void run() {
		fragment.rankList.setMembers(list);
	}
	
}
