/*
 * Closes the user list panel when its back button is tapped, by having the panel notify its
 * listener.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final UserListPanel owner;
	
	BackClickListener(UserListPanel owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.notifyClose();
	}
}
