/*
 * RoomToolbar binds this to its turn_vert_btn. A click reaches the host through the toolbar and
 * asks its presenter to turn vertical.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

class GiftClickListener implements View.OnClickListener {

	final RoomToolbar toolbar;

	GiftClickListener(RoomToolbar roomToolbar) {
		this.toolbar = roomToolbar;
	}

	@Override
	public void onClick(View view) {
		toolbar.host.getPresenter().turnVertical();
	}
}
