/*
 * Click handler that ignores every click; the fragment reference it stores is never read.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	EmptyClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {}
}
