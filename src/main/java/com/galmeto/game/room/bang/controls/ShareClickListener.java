/*
 * Passes a click to its toolbar's onShareClick, which asks the host's presenter to share.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final RoomToolbar toolbar;

	ShareClickListener(RoomToolbar roomToolbar) {
		this.toolbar = roomToolbar;
	}

	@Override
	public void onClick(View view) {
		toolbar.onShareClick();
	}

}
