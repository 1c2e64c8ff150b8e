package com.galmeto.game.room;

import android.view.View;

class ActionClickListener2 implements android.view.View.OnClickListener {
	final RoomTopBarController owner;

	ActionClickListener2(RoomTopBarController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Does nothing when no host is attached.
		if (owner.host != null) {
			owner.host.getPresenter().onActionClick();
		}
	}
}
