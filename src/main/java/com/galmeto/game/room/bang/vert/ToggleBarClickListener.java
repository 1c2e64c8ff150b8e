/*
 * Click handler that calls slideTopInfoUp() on the fragment and does nothing else.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class ToggleBarClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	
	ToggleBarClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.slideTopInfoUp();
	}
	
}
