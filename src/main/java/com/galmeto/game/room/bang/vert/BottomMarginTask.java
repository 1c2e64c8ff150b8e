/*
 * Lifts the combo layout above the chat bar by setting its bottom margin to the bar container's
 * height and reapplying the params. The height is read when run, not when the task is built.
 */
package com.galmeto.game.room.bang.vert;

import android.widget.RelativeLayout;

class BottomMarginTask implements Runnable {
	final BangVertRoomFragment fragment ;
	
	BottomMarginTask(BangVertRoomFragment fragment){
		this.fragment = fragment ;
	}
	
	@Override
	public void run() {
		// The cast requires the combo layout's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.comboLayout.getLayoutParams();
		params.bottomMargin = fragment.chatBarContainer.getHeight();
		fragment.comboLayout.setLayoutParams(params);
	}
}
