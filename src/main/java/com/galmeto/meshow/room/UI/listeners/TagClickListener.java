/*
 * Click handler that switches the fragment to the tab index stored as the view's Integer tag. A
 * missing tag throws when it is unboxed.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	TagClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		fragment.switchTab(tag);
	}
}
