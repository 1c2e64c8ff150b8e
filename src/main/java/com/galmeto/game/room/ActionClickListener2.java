/*
 * Forwards a click on the top bar's action button to the host's presenter, and ignores clicks once
 * no host is attached.
 */
package com.galmeto.game.room;

import android.view.View;

class ActionClickListener2 implements android.view.View.OnClickListener {
	final TopBarManager owner;

	ActionClickListener2(TopBarManager owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.host != null) {
			owner.host.getPresenter().onActionClick();
		}
	}
}
